/*
 * Builds a medium-rectangle AdView, points it at either the profile's ad unit or a fixed test
 * unit, and starts a load whose events go to an AdEventListener bound to this loader. requestAd is
 * the entry point: it fails the load callback at once when the profile disables fill, and
 * otherwise calls loadAd. isLoaded only checks the adView field, which loadAd sets right after
 * issuing the request; getAdView and destroy also work from that field.
 */
package app.ad.mopub;

import android.content.Context;
import android.view.ViewGroup;

import com.calldorado.ad.AdLoader;
import com.calldorado.ad.data_models.AdProfileModel;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

/**
 * Loads a medium rectangle banner ad.
 * <p>
 * The loaded AdView is returned as the ad's view.
 */
public final class BiddingBannerAdLoader extends AdLoader {

    public static final Companion Companion = new Companion();

    public AdView adView;

    public BiddingBannerAdLoader(Context context, AdProfileModel mAdProfileModel) {
        super(context, mAdProfileModel);
    }

    @Override
    public final void requestAd(Context context) {
        Logger.debug("BiddingBannerAdLoader", "requestAd: Started");
        // With fill disabled no AdView is built, so adView stays null and isLoaded keeps returning
        // false.
        if (!adProfileModel.fillEnabled) {
            loadCallback.onAdFailed("Force no fill");
            return;
        }
        loadAd();
    }

    public final void loadAd() {
        Logger.debug("BiddingBannerAdLoader", "load: Start loading");
        AdView adView = new AdView(this.context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        String adUnitId;
        // In test-ads mode the fixed sample unit is used instead of the profile's unit ID.
        if (adProfileModel.useTestAds(adView.getContext())) {
            // Google's sample banner ad unit
            adUnitId = "ca-app-pub-3940256099942544/6300978111";
        } else {
            adUnitId = adProfileModel.adUnitId;
        }
        adView.setAdUnitId(adUnitId);
        Context context = adView.getContext();
        adView.setAdListener(new AdEventListener(context, this));
        Logger.debug("BiddingBannerAdLoader", "LOAD NOW/");
        Context context2 = adView.getContext();

        adView.loadAd(AdRequestHelper.buildAdRequest(context2, adProfileModel));
        // The field is assigned after loadAd is called on the view, so it is non-null from this
        // point on, whatever the load outcome.
        this.adView = adView;
    }

    @Override
    public final boolean isLoaded() {
        return adView != null;
    }

    // returns the AdView of the ad
    @Override
    public final ViewGroup getAdView() {
        return adView;
    }

    // Destroys the AdView when the ad is destroyed
    @Override
    public final void destroy() {
        // The field is not cleared here, so isLoaded still returns true after destroy.
        BaseAdView baseAdView = adView;
        if (baseAdView != null) {
            baseAdView.destroy();
        }
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
