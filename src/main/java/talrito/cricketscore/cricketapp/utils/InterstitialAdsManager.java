/*
 * Loads full-screen interstitial ads from AdMob, MoPub, Facebook Audience Network and IronSource,
 * with one static method per network that reads its ad unit id from App. The loaded AdMob,
 * Facebook and MoPub ad objects are kept in static fields, so they stay reachable after the method
 * returns; none of the methods here shows an ad. Each listener writes the shared
 * AppOpenManager.isAdShow flag. It sets TRUE on every show or click callback and FALSE on load
 * failure, show failure or dismissal, so the flag reflects whichever network reported an event
 * last.
 */
package talrito.cricketscore.cricketapp.utils;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import e.d.a.a.a.h.b;
import e.e.e.a1;
import e.e.e.h0;
import e.e.e.p;
import e.e.e.q2.c_2;
import e.e.e.q2.d_2;
import e.e.e.r0;
import e.e.e.s2.l_2;

public class InterstitialAdsManager {


    /**
     * Holds the latest Facebook interstitial; FB_Interstitial replaces it on every call, before
     * the new ad has finished loading.
     */
    public static com.facebook.ads.InterstitialAd fbinterstitialAd;
    /**
     * Non-null only from a successful AdMob load until that ad starts showing; a failed load also
     * sets it back to null.
     */
    public static InterstitialAd admobinterstitialAd;

    /**
     * Created on the first Mobup_Interstitial call and reused afterwards, so the activity and unit
     * id passed on that first call stay bound to it.
     */
    public static MoPubInterstitial mMoPubInterstitial;


    /**
     * The request is asynchronous: the outcome arrives in the callbacks below, not as a return
     * value, and only a successful load fills admobinterstitialAd.
     */
    public static void admob_Interstitial(Activity activity) {


        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, App.get_Admob_interstitial_Id(), adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load also discards an ad kept from an earlier, unshown load, so the
                // field never holds an ad older than the latest request.
                admobinterstitialAd = null;
                AppOpenManager.isAdShow = Boolean.FALSE;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {

                admobinterstitialAd = interstitialAd;
                // The full-screen callback belongs to this one ad object, so it is attached again
                // for each newly loaded ad.
                admobinterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AppOpenManager.isAdShow = Boolean.FALSE;

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        AppOpenManager.isAdShow = Boolean.FALSE;

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // An AdMob interstitial can be shown only once, so the field is cleared
                        // when it appears and another admob_Interstitial call is needed for the
                        // next ad.
                        admobinterstitialAd = null;
                        AppOpenManager.isAdShow = Boolean.TRUE;

                    }
                });

            }
        });

    }


    /**
     * The listener is attached only when the shared instance is first created; later calls reuse
     * that instance and just request a new load.
     */
    public static void Mobup_Interstitial(Activity activity) {


        if (mMoPubInterstitial == null) {
            mMoPubInterstitial = new MoPubInterstitial(activity,
                    App.get_mopub_interstitial_Id());
            mMoPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    AppOpenManager.isAdShow = Boolean.FALSE;

                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    AppOpenManager.isAdShow = Boolean.TRUE;
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {
                    AppOpenManager.isAdShow = Boolean.TRUE;
                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                    AppOpenManager.isAdShow = Boolean.FALSE;
                }
            });
        }

        // Keywords are cleared before every load, so no targeting keywords go with the request.
        mMoPubInterstitial.setKeywords(null);
        mMoPubInterstitial.setUserDataKeywords(null);
        mMoPubInterstitial.load();


    }


    /**
     * Creates a new Facebook interstitial on each call and starts loading it; the object
     * previously held in fbinterstitialAd is replaced without being destroyed here.
     */
    public static void FB_Interstitial(Activity activity) {


        fbinterstitialAd = new com.facebook.ads.InterstitialAd(activity, App.get_facebook_interstitial_Id());

        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                AppOpenManager.isAdShow = Boolean.TRUE;
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AppOpenManager.isAdShow = Boolean.FALSE;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AppOpenManager.isAdShow = Boolean.FALSE;
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                AppOpenManager.isAdShow = Boolean.TRUE;
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // An impression log sets the flag back to FALSE, unlike the display and click
                // callbacks, which set it TRUE.
                AppOpenManager.isAdShow = Boolean.FALSE;
            }
        };

        // The listener is bound through the load configuration, so it covers only this load of
        // this ad object.
        fbinterstitialAd.loadAd(fbinterstitialAd.buildLoadAdConfig().withAdListener(adListener).build());

    }


    /**
     * Takes no activity: it works on the shared r0 instance, first issuing the load request and
     * then registering RVListener for interstitial callbacks.
     */
    public static void Ironsrc_Interstitial() {


        // Load an interstitial through the IronSource SDK instance
        r0 ironSource = r0.c_2.a;
        ironSource.g.a(d_2.a.API, "loadInterstitial()", 1);
        try {
            // Only one branch runs per call. It either reports an error through p.a().e with the
            // message and the Interstitial tag, starts a load, or sets the S flag the way the
            // in-progress branch does.
            if (ironSource.D) {
                String message = "Interstitial was initialized in demand only mode. Use loadISDemandOnlyInterstitial instead";
                ironSource.g.a(d_2.a.API, message, 3);
                p.a().e(b.r(message, "Interstitial"));
            } else if (ironSource.E) {
                // The init state is read once and compared with INIT_FAILED and INIT_IN_PROGRESS;
                // any other state falls through to the configuration checks.
                a1.b initState = a1.d().c();
                if (initState == a1.b.INIT_FAILED) {
                    ironSource.g.a(d_2.a.API, "init() had failed", 3);
                    p.a().e(b.r("init() had failed", "Interstitial"));
                } else if (initState == a1.b.INIT_IN_PROGRESS) {
                    if (a1.d().g()) {
                        ironSource.g.a(d_2.a.API, "init() had failed", 3);
                        p.a().e(b.r("init() had failed", "Interstitial"));
                    } else {
                        // load once initialization completes
                        ironSource.S = true;
                    }
                } else if (ironSource.l == null || ironSource.l.c == null || ironSource.l.c.b == null) {
                    // Reached when initialization neither failed nor is in progress but l, l.c or
                    // l.c.b is null; the same absence is both logged and reported.
                    ironSource.g.a(d_2.a.API, "No interstitial configurations found", 3);
                    p.a().e(b.r("the server response does not contain interstitial data", "Interstitial"));
                } else if (!ironSource.Q) {
                    // When Q is false the load goes to d.m(). Otherwise R picks N and, when R is
                    // false, L; whichever of those is null leads to S being set instead.
                    ironSource.d.m();
                } else if (ironSource.R) {
                    if (ironSource.N != null) {
                        ironSource.N.i();
                    } else {
                        ironSource.S = true;
                    }
                } else if (ironSource.L != null) {
                    ironSource.L.k();
                } else {
                    ironSource.S = true;
                }
            } else {
                String message = "init() must be called before loadInterstitial()";
                ironSource.g.a(d_2.a.API, message, 3);
                p.a().e(b.r(message, "Interstitial"));
            }
        } catch (Throwable throwable) {
            // Any throwable from the branches is logged and reported as error code 510 with its
            // message, so a failure in the load step does not stop the listener registration
            // below.
            ironSource.g.b(d_2.a.API, "loadInterstitial()", throwable);
            p.a().e(new c_2(510, throwable.getMessage()));
        }

        // Only updates the shared flag; onInterstitialAdReady is empty, so a finished load changes
        // nothing here.
        l_2 RVListener = new l_2() {
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(c_2 ironSourceError) {
                AppOpenManager.isAdShow = Boolean.FALSE;
            }

            @Override
            public void onInterstitialAdOpened() {
                AppOpenManager.isAdShow = Boolean.TRUE;
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                AppOpenManager.isAdShow = Boolean.TRUE;
            }

            @Override
            public void onInterstitialAdShowFailed(c_2 ironSourceError) {
                AppOpenManager.isAdShow = Boolean.FALSE;
            }

            @Override
            public void onInterstitialAdClicked() {
                AppOpenManager.isAdShow = Boolean.TRUE;
            }

            @Override
            public void onInterstitialAdClosed() {
                AppOpenManager.isAdShow = Boolean.FALSE;
            }
        };

        // Register the listener with the IronSource SDK
        r0 listenerSource = r0.c_2.a;
        // The listener is set only after the load request above has been issued, and the same
        // instance is stored in h.b, in the h0 holder and in p.a().c.
        listenerSource.g.a(d_2.a.API, "setInterstitialListener(ISListener)", 1);
        listenerSource.h.b = RVListener;
        h0 listenerHolder = h0.b();
        // Writing under the holder's monitor makes the new listener visible to any thread that
        // later synchronizes on the same holder.
        synchronized (listenerHolder) {
            listenerHolder.a_5 = RVListener;
        }
        p.a().c = RVListener;


    }


}
