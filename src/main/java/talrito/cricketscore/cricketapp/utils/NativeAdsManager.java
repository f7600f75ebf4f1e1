/*
 * Loads one native-style ad for a screen into one of three containers: an AdMob NativeAdView
 * inside a LinearLayout, a MoPub view sized as a medium rectangle, or a rendered Facebook view in
 * a NativeAdLayout. The chosen container is shown and the other two hidden; MoPub does this before
 * loading, AdMob and Facebook once an ad arrives. loadNatives picks the network from
 * App.get_AdsInt(). Values 1, 2 and 3 select AdMob, MoPub and Facebook, and 4 rotates among them
 * using per-screen show counters stored in App. The window argument, 1 to 8, chooses which
 * screen's counters loadNatives reads and resets and which one the load callbacks increment.
 */
package talrito.cricketscore.cricketapp.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import talrito.cricketscore.cricketapp.R;

public class NativeAdsManager {

    /**
     * Only the latest Facebook native ad is kept; each FB_Native call replaces it, whether or not
     * the previous one loaded.
     */
    public static NativeAd nativeAdFB;


    /**
     * Working copies of the current screen's AdMob, Facebook and MoPub counters, filled by
     * loadNatives in mode 4; being static, they keep their values between calls and across
     * screens.
     */
    public static int countfb, countadmob, coutmopub;


    /**
     * Requests one AdMob native ad. When it arrives, the ad is bound to a freshly inflated
     * native_ad_container_bigger view that replaces the contents of nativelayout, and the MoPub
     * and Facebook containers are hidden.
     */
    public static void admob_Native(final Activity context, final LinearLayout nativelayout, MoPubView mopubnative, NativeAdLayout fbNativeAdLayout, int window) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, App.get_Admob_native_Id());
            builder.forNativeAd(nativeAd -> {
                com.google.android.gms.ads.nativead.NativeAdView adView = (com.google.android.gms.ads.nativead.NativeAdView) context
                        .getLayoutInflater()
                        .inflate(R.layout.native_ad_container_bigger, null);
                // The ad is bound before the view is attached, so the layout never shows an
                // unfilled template.
                populateUnifiedNativeAdView(nativeAd, adView);
                nativelayout.setVisibility(View.VISIBLE);
                mopubnative.setVisibility(View.GONE);
                fbNativeAdLayout.setVisibility(View.GONE);
                // Emptying the layout first keeps a single AdMob view in it when the same screen
                // loads again.
                nativelayout.removeAllViews();
                nativelayout.addView(adView);
            });


            // The counter is raised here rather than in the forNativeAd lambda, and only in mode
            // 4. A failed load counts nothing, so the next loadNatives call picks AdMob again
            // while its quota is unmet.
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Example: in mode 4 with window 3 and a stored count of 1, a successful load
                    // stores 2, which loadNatives next compares with
                    // App.get_Admob_nativeshowtime(). A window outside 1 to 8 matches no case and
                    // changes no counter.
                    if (App.get_AdsInt() == 4) {
                        switch (window) {
                            case 1:
                                App.set_mainadmobbignativshow(App.get_mainadmobbignativshow() + 1);
                                break;
                            case 2:
                                App.set_playeradmobbignativshow(App.get_playeradmobbignativshow() + 1);
                                break;
                            case 3:
                                App.set_setadmobbignativshow(App.get_setadmobbignativshow() + 1);
                                break;
                            case 4:
                                App.set_liveadmobbignativshow(App.get_liveadmobbignativshow() + 1);
                                break;
                            case 5:
                                App.set_receadmobbignativshow(App.get_receadmobbignativshow() + 1);
                                break;
                            case 6:
                                App.set_upadmobbignativshow(App.get_upadmobbignativshow() + 1);
                                break;
                            case 7:
                                App.set_otheradmobbignativshow(App.get_otheradmobbignativshow() + 1);
                                break;
                            case 8:
                                App.set_infoadmobbignativshow(App.get_infoadmobbignativshow() + 1);
                                break;
                        }

                    }
                }
            }).build();


            adLoader.loadAd(new AdRequest.Builder().build());


        } catch (Resources.NotFoundException e) {

            // The inflate inside the native-ad callback runs after this method has returned, so
            // this catch covers only exceptions raised while building and starting the loader.
            e.printStackTrace();

        }


    }

    /**
     * Unlike the other two loaders, this switches the containers before anything loads, so the
     * MoPub view stays visible and the others hidden even if its load fails.
     */
    public static void Mobup_Native(Activity context, final LinearLayout nativelayout, MoPubView mopubnative, NativeAdLayout fbNativeAdLayout, int window) {


        mopubnative.setVisibility(View.VISIBLE);
        nativelayout.setVisibility(View.GONE);
        fbNativeAdLayout.setVisibility(View.GONE);
        // Precondition: mopubnative's layout params must be LinearLayout params, meaning its
        // parent is a LinearLayout; otherwise this cast throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mopubnative.getLayoutParams();
        // getDimension returns pixels as a float and the cast truncates; for example, 300.75
        // becomes 300.
        layoutParams.width = (int) context.getResources().getDimension(R.dimen.mrect_width);
        layoutParams.height = (int) context.getResources().getDimension(R.dimen.mrect_height);
        mopubnative.setLayoutParams(layoutParams);
        mopubnative.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                // As with AdMob, the screen's MoPub counter grows only in mode 4 and only after a
                // successful load.
                if (App.get_AdsInt() == 4) {
                    switch (window) {
                        case 1:
                            App.set_mainMobupbignativshow(App.get_mainMobupbignativshow() + 1);
                            break;
                        case 2:
                            App.set_playMobupbignativshow(App.get_playMobupbignativshow() + 1);
                            break;
                        case 3:
                            App.set_setMobupbignativshow(App.get_setMobupbignativshow() + 1);
                            break;
                        case 4:
                            App.set_liveMobupbignativshow(App.get_liveMobupbignativshow() + 1);
                            break;
                        case 5:
                            App.set_receMobupbignativshow(App.get_receMobupbignativshow() + 1);
                            break;
                        case 6:
                            App.set_upMobupbignativshow(App.get_upMobupbignativshow() + 1);
                            break;
                        case 7:
                            App.set_otherMobupbignativshow(App.get_otherMobupbignativshow() + 1);
                            break;
                        case 8:
                            App.set_infoMobupbignativshow(App.get_infoMobupbignativshow() + 1);
                            break;

                    }
                }
            }

            // Failures and the other banner events are ignored, leaving the counters and container
            // visibility as set above.
            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {

            }

            @Override
            public void onBannerClicked(MoPubView banner) {

            }

            @Override
            public void onBannerExpanded(MoPubView banner) {

            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }
        });

        // The listener is attached above before this call starts the load, so the load result
        // reaches it.
        loadMoPubView(App.get_mopub_native_Id(), mopubnative);


    }

    /**
     * Creates a new Facebook native ad and, once it loads, renders it with the SDK template on a
     * white background with black titles and a #01aefe button. Only then is the Facebook container
     * shown and the other two hidden.
     */
    public static void FB_Native(final Activity context, final LinearLayout nativelayout, MoPubView mopubnative, NativeAdLayout fbNativeAdLayout, int window) {


        nativeAdFB = new NativeAd(context, App.get_facebook_native_Id());


        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            // An error leaves no trace: no counter changes, and the containers keep their previous
            // visibility.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {


                NativeAdViewAttributes nativeAdViewAttributes = new NativeAdViewAttributes()
                        .setBackgroundColor(Color.WHITE)
                        .setTitleTextColor(Color.BLACK)
                        .setDescriptionTextColor(Color.LTGRAY)
                        .setButtonColor(Color.parseColor("#01aefe"))
                        .setButtonTextColor(Color.WHITE);

                View adView = NativeAdView.render(context, (NativeAd) ad, nativeAdViewAttributes);
                mopubnative.setVisibility(View.GONE);
                nativelayout.setVisibility(View.GONE);
                fbNativeAdLayout.setVisibility(View.VISIBLE);
                // Clears the previous ad so repeated loads into the same layout do not stack
                // views. The height is 750 pixels, not dp, so the ad's physical height varies
                // with screen density.
                fbNativeAdLayout.removeAllViews();
                fbNativeAdLayout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 750));


                // The counter is raised only after the view has been added, and only in mode 4.
                if (App.get_AdsInt() == 4) {

                    switch (window) {
                        case 1:
                            App.set_mainfbbignativshow(App.get_mainfbbignativshow() + 1);
                            break;
                        case 2:
                            App.set_playfbbignativshow(App.get_playfbbignativshow() + 1);
                            break;
                        case 3:
                            App.set_setfbbignativshow(App.get_setfbbignativshow() + 1);
                            break;
                        case 4:
                            App.set_livefbbignativshow(App.get_livefbbignativshow() + 1);
                            break;
                        case 5:
                            App.set_recefbbignativshow(App.get_recefbbignativshow() + 1);
                            break;
                        case 6:
                            App.set_upfbbignativshow(App.get_upfbbignativshow() + 1);
                            break;
                        case 7:
                            App.set_otherfbbignativshow(App.get_otherfbbignativshow() + 1);
                            break;
                        case 8:
                            App.set_infofbbignativshow(App.get_infofbbignativshow() + 1);
                            break;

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

        // The listener is bound through the load configuration, so it applies only to this load of
        // nativeAdFB.
        NativeAdBase.NativeLoadAdConfig config = nativeAdFB.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build();
        nativeAdFB.loadAd(config);

    }

    /**
     * Entry point for a screen's native slot. In modes 1 to 3 one fixed network is used, and an
     * empty unit id for it returns at once with no request and no container change. An ads_int
     * outside 1 to 4 loads nothing.
     */
    public static void loadNatives(Activity mcontext, final LinearLayout admobnative, MoPubView mopubnative, NativeAdLayout fbNativeAdLayout, int window) {
        int ads_int = App.get_AdsInt();
        if (ads_int == 1) {
            if (App.get_Admob_native_Id().equals("")) {
                return;
            }
            admob_Native(mcontext, admobnative, mopubnative, fbNativeAdLayout, window);
        } else if (ads_int == 2) {
            if (App.get_mopub_native_Id().equals("")) {
                return;
            }
            Mobup_Native(mcontext, admobnative, mopubnative, fbNativeAdLayout, window);

        } else if (ads_int == 3) {
            if (App.get_facebook_native_Id().equals("")) {
                return;
            }
            FB_Native(mcontext, admobnative, mopubnative, fbNativeAdLayout, window);

        } else if (ads_int == 4) {

            // Copies the screen's three stored counters into the static fields. A window outside 1
            // to 8 matches no case, so the values left by the previous call are compared instead.
            switch (window) {
                case 1:
                    countadmob = App.get_mainadmobbignativshow();
                    countfb = App.get_mainfbbignativshow();
                    coutmopub = App.get_mainMobupbignativshow();
                    break;
                case 2:
                    countadmob = App.get_playeradmobbignativshow();
                    countfb = App.get_playfbbignativshow();
                    coutmopub = App.get_playMobupbignativshow();
                    break;
                case 3:
                    countadmob = App.get_setadmobbignativshow();
                    countfb = App.get_setfbbignativshow();
                    coutmopub = App.get_setMobupbignativshow();
                    break;
                case 4:
                    countadmob = App.get_liveadmobbignativshow();
                    countfb = App.get_livefbbignativshow();
                    coutmopub = App.get_liveMobupbignativshow();
                    break;
                case 5:
                    countadmob = App.get_receadmobbignativshow();
                    countfb = App.get_recefbbignativshow();
                    coutmopub = App.get_receMobupbignativshow();
                    break;
                case 6:
                    countadmob = App.get_upadmobbignativshow();
                    countfb = App.get_upfbbignativshow();
                    coutmopub = App.get_upMobupbignativshow();
                    break;
                case 7:
                    countadmob = App.get_otheradmobbignativshow();
                    countfb = App.get_otherfbbignativshow();
                    coutmopub = App.get_otherMobupbignativshow();
                    break;
                case 8:
                    countadmob = App.get_infoadmobbignativshow();
                    countfb = App.get_infofbbignativshow();
                    coutmopub = App.get_infoMobupbignativshow();
                    break;
            }

            // The networks are tried in the fixed order AdMob, Facebook, MoPub, and the first
            // whose show quota still exceeds its count is loaded. Example: quotas 2, 1, 1 and
            // counts 2, 0, 0 choose Facebook, because 2 > 2 fails and 1 > 0 holds.
            if (App.get_Admob_nativeshowtime() > countadmob) {
                // An empty id returns rather than falling through to the next network. A blank
                // AdMob id with unused AdMob quota therefore blocks the whole rotation, since no
                // load ever raises that counter.
                if (App.get_Admob_native_Id().equals("")) {
                    return;
                }
                admob_Native(mcontext, admobnative, mopubnative, fbNativeAdLayout, window);
            } else if (App.get_facebook_nativeshowtime() > countfb) {
                if (App.get_facebook_native_Id().equals("")) {
                    return;
                }
                FB_Native(mcontext, admobnative, mopubnative, fbNativeAdLayout, window);

            } else if (App.get_mopub_nativeshowtime() > coutmopub) {

                if (App.get_mopub_native_Id().equals("")) {
                    return;
                }
                Mobup_Native(mcontext, admobnative, mopubnative, fbNativeAdLayout, window);
            } else {

                // every network reached its quota: start a new rotation
                switch (window) {
                    case 1:
                        App.set_mainadmobbignativshow(0);
                        App.set_mainfbbignativshow(0);
                        App.set_mainMobupbignativshow(0);
                        break;
                    case 2:
                        App.set_playeradmobbignativshow(0);
                        App.set_playfbbignativshow(0);
                        App.set_playMobupbignativshow(0);
                        break;
                    case 3:
                        App.set_setadmobbignativshow(0);
                        App.set_setfbbignativshow(0);
                        App.set_setMobupbignativshow(0);
                        break;
                    case 4:
                        App.set_liveadmobbignativshow(0);
                        App.set_livefbbignativshow(0);
                        App.set_liveMobupbignativshow(0);
                        break;
                    case 5:
                        App.set_receadmobbignativshow(0);
                        App.set_recefbbignativshow(0);
                        App.set_receMobupbignativshow(0);
                        break;
                    case 6:
                        App.set_upadmobbignativshow(0);
                        App.set_upfbbignativshow(0);
                        App.set_upMobupbignativshow(0);
                        break;
                    case 7:
                        App.set_otheradmobbignativshow(0);
                        App.set_otherfbbignativshow(0);
                        App.set_otherMobupbignativshow(0);
                        break;
                    case 8:
                        App.set_infoadmobbignativshow(0);
                        App.set_infofbbignativshow(0);
                        App.set_infoMobupbignativshow(0);
                        break;
                }
                // After the stored counters are reset, the local copies are zeroed and the same
                // order is run again, so this call still loads an ad if any quota is positive.
                // Example: quotas 1, 1, 1 and counts 1, 1, 1 reset to 0 and pick AdMob. With every
                // quota at 0 or below nothing loads, and the reset repeats on each call.
                countadmob = 0;
                countfb = 0;
                coutmopub = 0;
                if (App.get_Admob_nativeshowtime() > countadmob) {

                    if (App.get_Admob_native_Id().equals("")) {
                        return;
                    }
                    admob_Native(mcontext, admobnative, mopubnative, fbNativeAdLayout, window);

                } else if (App.get_facebook_nativeshowtime() > countfb) {

                    if (App.get_facebook_native_Id().equals("")) {
                        return;
                    }
                    FB_Native(mcontext, admobnative, mopubnative, fbNativeAdLayout, window);

                } else if (App.get_mopub_nativeshowtime() > coutmopub) {

                    if (App.get_mopub_native_Id().equals("")) {
                        return;
                    }
                    Mobup_Native(mcontext, admobnative, mopubnative, fbNativeAdLayout, window);

                }

            }

        }
    }


    /**
     * Registers the layout's media, headline, body, call-to-action and icon views with the AdMob
     * view, fills them from the ad and binds the ad last. The layout must contain ad_media,
     * ad_headline, ad_body, ad_call_to_action and ad_app_icon with these view types, or a cast or
     * null access fails.
     */
    public static void populateUnifiedNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, com.google.android.gms.ads.nativead.NativeAdView adView) {

        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        TextView headlineView = adView.findViewById(R.id.ad_headline);
        adView.setHeadlineView(headlineView);

        TextView bodyView = adView.findViewById(R.id.ad_body);
        adView.setBodyView(bodyView);

        TextView callToActionView = adView.findViewById(R.id.ad_call_to_action);
        adView.setCallToActionView(callToActionView);

        ImageView iconView = adView.findViewById(R.id.ad_app_icon);
        adView.setIconView(iconView);


        headlineView.setText(nativeAd.getHeadline());


        // A missing call to action makes its view INVISIBLE, which keeps its space. A missing icon
        // below uses GONE, which frees the space.
        if (nativeAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(nativeAd.getCallToAction());
        }

        bodyView.setText(nativeAd.getBody());


        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }


        // Called last, after every asset view is registered and filled, because the SDK reads the
        // registered views when the ad is bound.
        adView.setNativeAd(nativeAd);


    }

    /**
     * Sets the unit id, clears keywords so that none are sent, and starts loading. The caller must
     * attach its listener before this call to see the result.
     */
    public static void loadMoPubView(String nativeAdUnitId, MoPubView mopubView) {
        mopubView.setAdUnitId(nativeAdUnitId);
        mopubView.setKeywords(null);
        mopubView.setUserDataKeywords(null);
        mopubView.loadAd();
    }


}
