/*
 * Returns true only when there is an active network and it reports itself as connected. It returns
 * false when no network is active.
 */
package talrito.cricketscore.cricketapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkCheck {

    // internet connect check
    public static boolean isNetworkAvailable(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

}
