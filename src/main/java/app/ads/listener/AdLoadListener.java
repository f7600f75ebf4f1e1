/*
 * Callback contract for ad loads: success passes a result, failure passes that result plus a
 * LoadAdError.
 */
package app.ads.listener;

import app.ads.lib.suite.listener.model.AdLoadResult;
import com.google.android.gms.ads.LoadAdError;

public interface AdLoadListener {
    void onAdLoaded(AdLoadResult result);
    void onAdLoadFailed(AdLoadResult result, LoadAdError error);
}
