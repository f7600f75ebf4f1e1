/*
 * Loads one banner ad per call into a screen container, choosing the network from
 * App.get_AdsInt(): 1 AdMob, 2 MoPub, 3 Facebook, 6 IronSource, 4 a rotation across all four,
 * while 5 or any other value loads nothing. In rotation mode each network's load listener adds one
 * to a counter kept in App. loadBanner then picks the first network, in the order AdMob, Facebook,
 * MoPub, IronSource, whose show time from App is still above its counter. The count argument picks
 * the counter set: 1 for the main set, any other value for the details set. Counters rise only on
 * a successful load, so a network whose load fails is chosen again on the next call.
 */
package talrito.cricketscore.cricketapp.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import e.e.e.a0;
import e.e.e.q0;
import e.e.e.q2.c_2;
import e.e.e.q2.d_2;
import e.e.e.r0;
import e.e.e.s2.a;

import talrito.cricketscore.cricketapp.R;

/**
 * All state is static and shared by every caller, so screens loading banners at the same time
 * share fb_banneradView and the showcount snapshot.
 */
public class BannerAdsManager {

    /**
     * Holds only the most recent Facebook banner; each Load_FbBanner call replaces it, and
     * load_FbBanner acts on whatever view it holds at that moment.
     */
    public static AdView fb_banneradView;
    /**
     * Snapshot of the App counters for the set chosen by count, taken in rotation mode and
     * compared with the show times; the App setters, not these fields, keep the counts between
     * calls.
     */
    public static int showcountadmob, showcountfb, showcountiron, showcountmopub;


    /**
     * Needs fb_banneradView to be set beforehand, as Load_FbBanner does; if it is still null, the
     * loadAd call throws a NullPointerException.
     */
    public static void load_FbBanner(int count) {

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The counter grows only in rotation mode and only when the banner actually
                // loaded; onError leaves it unchanged.
                if (App.get_AdsInt() == 4) {
                    if (count == 1) {
                        App.set_mainfbbannershow(App.get_mainfbbannershow() + 1);
                    } else {
                        App.set_detailsfbbannershow(App.get_detailsfbbannershow() + 1);
                    }
                }

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        fb_banneradView.loadAd(
                fb_banneradView.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }

    /**
     * Shows the shared container and hides the MoPub view so the Facebook banner alone fills the
     * slot, then adds a new Facebook view 50 dp high to the container.
     */
    public static void Load_FbBanner(Activity activity, LinearLayout banner_container, MoPubView mopup_banner, int count) {
        banner_container.setVisibility(View.VISIBLE);
        mopup_banner.setVisibility(View.GONE);
        fb_banneradView = new AdView(activity, App.get_facebook_banner_Id(), AdSize.BANNER_HEIGHT_50);
        banner_container.addView(fb_banneradView);
        fb_banneradView.loadAd();
        load_FbBanner(count);
    }

    /**
     * An empty id for the chosen network ends the call with nothing loaded, with no fall-back to
     * another network. Rotation example for the main set, with show times AdMob 2, Facebook 1,
     * MoPub 0 and IronSource 0, all counters at 0 and every load succeeding: calls one and two
     * pick AdMob (2 > 0, then 2 > 1); call three picks Facebook (2 > 2 fails, 1 > 0); call four
     * finds every show time reached, resets the counters and picks AdMob again.
     */
    public static void loadBanner(Activity activity, LinearLayout banner_container, MoPubView mopup_banner, int count) {
        if (App.get_AdsInt() == 1) {
            if (App.get_Admob_banner_Id().equals("")) {
                return;
            }
            admob_Banner(activity, banner_container, count);

        } else if (App.get_AdsInt() == 2) {
            if (App.get_mopub_banner_Id().equals("")) {
                return;
            }
            load_MobupBanner(activity, mopup_banner, count);

        } else if (App.get_AdsInt() == 3) {
            if (App.get_facebook_banner_Id().equals("")) {
                return;
            }
            Load_FbBanner(activity, banner_container, mopup_banner, count);

        } else if (App.get_AdsInt() == 4) {
            // count == 1 reads the main counters, and any other count, including 0 or 2, reads the
            // details counters; the load listeners split on count in the same way.
            if (count == 1) {
                showcountadmob = App.get_mainadmobbannershow();
                showcountfb = App.get_mainfbbannershow();
                showcountmopub = App.get_mainMobupbannershow();
                showcountiron = App.get_mainIronsrcbannershow();
            } else {
                showcountadmob = App.get_detailsadmobbannershow();
                showcountfb = App.get_detailsfbbannershow();
                showcountmopub = App.get_detailsMobupbannershow();
                showcountiron = App.get_detailIronsrcbannershow();
            }

            // Because the test is strictly greater-than, a show time of 0 or below skips that
            // network entirely, and each network gets exactly its show time in successful loads
            // before the next one has a turn.
            if (App.get_Admob_bannershowtime() > showcountadmob) {
                if (App.get_Admob_banner_Id().equals("")) {
                    return;
                }
                admob_Banner(activity, banner_container, count);
            } else if (App.get_facebook_bannershowtime() > showcountfb) {
                if (App.get_facebook_banner_Id().equals("")) {
                    return;
                }
                Load_FbBanner(activity, banner_container, mopup_banner, count);
            } else if (App.get_mopub_bannershowtime() > showcountmopub) {
                if (App.get_mopub_banner_Id().equals("")) {
                    return;
                }
                load_MobupBanner(activity, mopup_banner, count);

            } else if (App.get_ironsrc_bannershowtime() > showcountiron) {
                if (App.get_ironsrc_banner_Id().equals("")) {
                    return;
                }
                IronSourceBanner(activity, banner_container, count);

            } else {

                // Once every network has reached its show time, the stored counters and their
                // snapshot are cleared, and this call starts again from AdMob, provided its show
                // time is above 0.
                if (count == 1) {
                    App.set_mainadmobbannershow(0);
                    App.set_mainfbbannershow(0);
                    App.set_mainMobupbannershow(0);
                    App.set_mainIronsrcbannershow(0);
                } else {
                    App.set_detailsadmobbannershow(0);
                    App.set_detailsfbbannershow(0);
                    App.set_detailsMobupbannershow(0);
                    App.set_detailIronsrcbannershow(0);
                }
                showcountadmob = 0;
                showcountfb = 0;
                showcountmopub = 0;
                showcountiron = 0;

                // If every show time is 0 or below, none of these branches runs and the call loads
                // nothing, leaving all counters at 0.
                if (App.get_Admob_bannershowtime() > showcountadmob) {
                    if (App.get_Admob_banner_Id().equals("")) {
                        return;
                    }
                    admob_Banner(activity, banner_container, count);
                } else if (App.get_facebook_bannershowtime() > showcountfb) {
                    if (App.get_facebook_banner_Id().equals("")) {
                        return;
                    }
                    Load_FbBanner(activity, banner_container, mopup_banner, count);
                } else if (App.get_mopub_bannershowtime() > showcountmopub) {
                    if (App.get_mopub_banner_Id().equals("")) {
                        return;
                    }
                    load_MobupBanner(activity, mopup_banner, count);

                } else if (App.get_ironsrc_bannershowtime() > showcountiron) {
                    if (App.get_ironsrc_banner_Id().equals("")) {
                        return;
                    }
                    IronSourceBanner(activity, banner_container, count);

                }


            }
        } else if (App.get_AdsInt() == 5) {

        } else if (App.get_AdsInt() == 6) {
            // Unlike the rotation path, this mode loads IronSource without touching any counter,
            // because the listener increments only when the mode is 4.
            if (App.get_ironsrc_banner_Id().equals("")) {
                return;
            }
            IronSourceBanner(activity, banner_container, count);
        }

    }

    /**
     * Sets the unit id and both keyword values on the view before loadAd, so the request is made
     * for that unit; load_MobupBanner passes null for both keyword values.
     */
    public static void loadMoPubView(String mopup_banner_id, String mKeywords, String mUserDataKeywords, MoPubView moPubView) {
        moPubView.setAdUnitId(mopup_banner_id);
        moPubView.setKeywords(mKeywords);
        moPubView.setUserDataKeywords(mUserDataKeywords);
        moPubView.loadAd();
    }

    /**
     * The cast below throws ClassCastException unless the MoPub view's layout parameters are
     * RelativeLayout.LayoutParams.
     */
    public static void load_MobupBanner(Activity activity, MoPubView mopup_banner, int count) {

        mopup_banner.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mopup_banner.getLayoutParams();
        // getDimension returns pixels for the current screen, so both values are pixel sizes
        // truncated to int. Going by the code, banner_width becomes the width and banner_height
        // the height, whatever the variable names say.
        int desiredStripHeightInDp = (int) (activity.getResources().getDimension(R.dimen.banner_width));
        int desiredStripHeightInPx = (int) (activity.getResources().getDimension(R.dimen.banner_height));
        layoutParams.width = desiredStripHeightInDp;
        layoutParams.height = desiredStripHeightInPx;
        mopup_banner.setLayoutParams(layoutParams);
        // The listener is attached before loadMoPubView starts the request, so a load that
        // completes is counted toward rotation.
        mopup_banner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView moPubView) {
                if (App.get_AdsInt() == 4) {
                    if (count == 1) {
                        App.set_mainMobupbannershow(App.get_mainMobupbannershow() + 1);
                    } else {
                        App.set_detailsMobupbannershow(App.get_detailsMobupbannershow() + 1);
                    }
                }
            }

            @Override
            public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
            }

            @Override
            public void onBannerClicked(MoPubView moPubView) {
            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {
            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {
            }
        });
        loadMoPubView(App.get_mopub_banner_Id(), null, null, mopup_banner);

    }

    /**
     * Builds a new AdMob view on every call and adds it to the container, so each call adds one
     * more view to that container.
     */
    public static void admob_Banner(Activity activity, LinearLayout banner_container, int count) {
        /**  Admob Banner Ads Start**/

        com.google.android.gms.ads.AdView mAdView1 = new com.google.android.gms.ads.AdView(activity);
        // The unit id is set before loadBanner sizes the view and sends the request, since an
        // AdMob view needs both its unit id and its size in place before loadAd.
        mAdView1.setAdUnitId(App.get_Admob_banner_Id());
        banner_container.addView(mAdView1);
        loadBanner(activity, mAdView1);
        mAdView1.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if (App.get_AdsInt() == 4) {
                    if (count == 1) {
                        App.set_mainadmobbannershow(App.get_mainadmobbannershow() + 1);
                    } else {
                        App.set_detailsadmobbannershow(App.get_detailsadmobbannershow() + 1);
                    }
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        /**  Admob Banner Ads Close**/
    }

    /**
     * Overload of loadBanner that takes the AdMob view. It sets the adaptive size from getAdSize,
     * then sends a default request with no extra options.
     */
    public static void loadBanner(Activity activity, com.google.android.gms.ads.AdView mAdView1) {
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.setAdSize(getAdSize(activity));
        mAdView1.loadAd(adRequest1);
    }

    public static com.google.android.gms.ads.AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Density is the pixels-per-dp factor for this display.
        float density = outMetrics.density;

        // Dividing pixels by density gives dp. For example, a 1080-pixel-wide screen at density
        // 2.75 gives 392.7, truncated to 392 dp, which is the width passed to the adaptive size
        // call below.
        float adWidthPixels = outMetrics.widthPixels;

        // You can also pass your selected width here in dp
        int adWidth = (int) (adWidthPixels / density);

        // return the optimal size depends on your orientation (landscape or portrait)
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * -----IronSourceBanner-----
     */

    public static void IronSourceBanner(final Activity activity, final LinearLayout adContainter, int count) {
        final a0 bannerSize = a0.d;
        q0 bannerView = null;
        final r0 m = r0.c_2.a;
        m.g.a(d_2.a.API, "createBanner()", 1);
        // With a null activity no view is built and bannerView stays null; only a non-null view
        // gets the listener and the final call below.
        if (activity == null) {
            m.g.a(d_2.a.API, "createBanner() : Activity cannot be null", 3);
        } else {

            e.e.e.v2.d_2 sessionRecorder = e.e.e.v2.d_2.b();
            sessionRecorder.a = activity;
            bannerView = new q0(activity, bannerSize);
        }

        // MATCH_PARENT in both directions makes the view fill the container.
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Index 0 places the view ahead of any children the container already has.
        adContainter.addView(bannerView, 0, bannerLayoutParams);
        if (bannerView != null) {
            bannerView.setBannerListener(new a() {
                @Override
                public void onBannerAdLoaded() {

                    // Counts toward rotation only in mode 4, split into the main or detail counter
                    // by count, as in the other networks' listeners.
                    if (App.get_AdsInt() == 4) {
                        if (count == 1) {
                            App.set_mainIronsrcbannershow(App.get_mainIronsrcbannershow() + 1);
                        } else {
                            App.set_detailIronsrcbannershow(App.get_detailIronsrcbannershow() + 1);
                        }


                    }

                    // The container is made visible only after a banner loads, whereas the
                    // Facebook path shows its container before loading.
                    adContainter.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerAdLoadFailed(c_2 error) {
                }

                @Override
                public void onBannerAdClicked() {
                }

                public void onBannerAdScreenPresented() {
                }

                public void onBannerAdScreenDismissed() {
                }

                public void onBannerAdLeftApplication() {
                }
            });

            m.u(bannerView, "");
        }
    }


}
