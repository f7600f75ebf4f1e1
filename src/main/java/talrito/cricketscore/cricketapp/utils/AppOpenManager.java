/*
 * Loads one full-screen app-open ad and shows it when the app process comes back to the
 * foreground. The constructor registers the manager for per-activity callbacks, which keep
 * currentActivity pointing at the latest started or resumed activity. It also registers it for the
 * process ON_START event, which calls showAdIfAvailable unless the static isAdShow flag is set.
 * The loaded ad is cached in appOpenAd. When that ad is dismissed, the cache is cleared and a new
 * load starts, so at most one ad is held at a time. The static isShowingAd flag stops a second ad
 * from being shown while one is on screen.
 */
package talrito.cricketscore.cricketapp.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

public class AppOpenManager implements LifecycleObserver,
        Application.ActivityLifecycleCallbacks {

    /**
     * This file only reads this flag. When it is true, a foreground start neither shows nor
     * fetches an ad.
     */
    public static Boolean isAdShow = false;


    /**
     * Null means no ad is ready, which is the only thing isAdAvailable checks.
     */
    public AppOpenAd appOpenAd = null;

    /**
     * Set to true when the ad reports that it is displayed, and reset to false on dismissal.
     */
    public static boolean isShowingAd = false;

    public final App myApplication;
    public Activity currentActivity;

    public AppOpenManager(App myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // The process lifecycle sends ON_START when the app as a whole becomes visible, not on
        // every switch between activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void fetchAd() {
        try {
            // Returns early while an ad is cached, so a call made while an ad is ready starts no
            // new request.
            if (isAdAvailable()) {
                return;
            }

            AppOpenAd.AppOpenAdLoadCallback loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            super.onAdLoaded(ad);
                            // The ad is only cached here, and it waits for the next foreground
                            // start to be shown.
                            appOpenAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // After a failure appOpenAd stays null, so the next showAdIfAvailable
                            // call starts another load.
                            super.onAdFailedToLoad(loadAdError);
                        }
                    };
            AdRequest request = getAdRequest();
            // The unit ID is read from preferences through App, and the ad is requested in
            // portrait orientation.
            AppOpenAd.load(
                    myApplication, App.get_Admob_open_Id(), request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        if (!isAdShow) {
            showAdIfAvailable();
        }
    }

    public void showAdIfAvailable() {
        // Both conditions must hold. Otherwise fetchAd is called instead, and it returns at once
        // if an ad is still cached (for example, while one is being shown).
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            try {
                                // Each ad is shown only once, so the reference is dropped and the
                                // next ad is requested immediately.
                                appOpenAd = null;
                                isShowingAd = false;
                                fetchAd();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad is shown over the activity last recorded by the lifecycle callbacks below.
            appOpenAd.show(currentActivity);
        } else {
            fetchAd();
        }
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference whichever activity is destroyed, even if it is not the current one.
        currentActivity = null;
    }

}
