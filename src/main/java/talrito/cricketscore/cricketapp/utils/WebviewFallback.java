package talrito.cricketscore.cricketapp.utils;

import android.app.Activity;
import android.net.Uri;

/**
 * Fallback given a Uri and the Activity that wants to open it.
 */
public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {
    /**
     * @param activity The Activity that wants to open the Uri.
     * @param uri      The uri to be opened by the fallback.
     */
    @Override
    public void openUri(Activity activity, Uri uri) {
    }
}
