/*
 * Forwards Google Mobile Ads banner callbacks to the ad holder. Each callback logs, records
 * tracking events through AdHolder and broadcasts a short event string via
 * AdRequestHelper.sendAdEvent. When stats are enabled in adState, each callback also sends an
 * AdEvent carrying the placement key, the event name and the adHolder hash. Load outcomes go to
 * adHolder.loader through onLoaded or onError. The adClosed flag links the callbacks: onAdClosed
 * sets it, onAdImpression clears it, and while it is set the close, open and click callbacks skip
 * their logging, tracking and broadcast, though their stats events still go out.
 */
package app.ad.mopub

import android.content.Context
import app.ad.mopub.AdRequestHelper.sendAdEvent
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.AdHolder
import com.calldorado.ad.status.AdErrorType
import com.calldorado.util.IntentUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class AdEventListener(var context: Context, var adHolder: AdHolder) : AdListener() {


    /**
     * Placement key passed with every tracked event and every stats event this listener produces.
     */
    val placementKey = "dfp_open_bidding"

    var network = "DFP"
    val tag = AdEventListener::class.simpleName
    /**
     * Set after a close and cleared by the next impression; while true it suppresses repeated
     * close, open and click reporting.
     */
    var adClosed = false


    override fun onAdFailedToLoad(startDate: LoadAdError) {


        Logger.debug(
            adHolder.javaClass.simpleName, "onAdFailedToLoad: " + startDate.message
        )

        // Per-adapter results exist only when response info and its adapter list are present; a
        // null at either step skips the loop.
        startDate.responseInfo?.
        adapterResponses?.
        forEach {
            Logger.debug(
                adHolder.javaClass.simpleName,
                "onAdFailedToLoad: Adapter = ${it.adapterClassName}, error = ${it.adError?.message}"
            )
        }

        // Only the Google Mobile Ads no-fill code counts as no-fill. Every other code is marked
        // generic and also tracked and broadcast as waterfall_nofill_error.
        if (AdRequest.ERROR_CODE_NO_FILL == startDate.code) {
            adHolder.setError(AdErrorType.ERROR_NO_FILL)
        } else {
            adHolder.setError(AdErrorType.ERROR_GENERIC)

            adHolder.trackEvent(
                context, adHolder.profile, "waterfall_nofill_error", adHolder.profile.adId
            )

            IntentUtil.sendBroadcastEvent(
                context, "waterfall_nofill_error", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics,
                if (adHolder.profile == null) "" else adHolder.profile.tag
            )

        }
        // ad_failed is tracked for both no-fill and generic errors, after the error type has been
        // set on the holder.
        adHolder.trackAdEvent(
            context, adHolder.profile, "ad_failed", placementKey,
            if (adHolder.profile == null) "" else adHolder.profile.tag, adHolder.profile.adId
        )

        // The broadcast string packs the error code and the response info after '#' separators, so
        // receivers can split it into its parts.
        sendAdEvent(
            context, "onAdFailedToLoad#${startDate.code}#${startDate.responseInfo}"
        )

        // Tells the loader the request failed, with the SDK message; this runs before the optional
        // stats event.
        adHolder.loader.onError(startDate.message)

        val adState = CalldoradoApplication.getInstance(context).configs.adState
        if (adState.isStatsEnabled)
        {
            val event = AdEvent(
                placementKey,
                "ad_failed",
                startDate.code,
                startDate.message,
                adHolder.adData,
                adHolder.hashCode()
            )

            adHolder.sendEvent(event)
        }
    }

    override fun onAdClosed() {
        // Only the first close after an impression is tracked and broadcast; a repeated onAdClosed
        // finds adClosed already true and skips this block.
        if (!adClosed) {
            Logger.debug(
                adHolder.javaClass.simpleName,
                "onAdClosed  " + Thread.currentThread()
            )

            adHolder.trackAdEvent(
                context, adHolder.profile,"ad_closed", placementKey,
                if (adHolder.profile == null) "" else adHolder.profile.tag, adHolder.profile.adId
            )

            sendAdEvent(
                context, "onAdClosed"
            )
        }

        // Unlike the tracking above, the stats event is sent on every close, including repeats.
        val adState = CalldoradoApplication.getInstance(context).configs.adState
        if (adState.isStatsEnabled)
        {
            val event = AdEvent(
                placementKey,
                "ad_closed",
                null,
                null,
                adHolder.adData,
                adHolder.hashCode()
            )

            adHolder.sendEvent(event)
        }

        // Set last so the check at the top of this method sees the state from before this call.
        adClosed = true
    }

    override fun onAdImpression() {
        Logger.debug(
            adHolder.javaClass.simpleName,
            "onAdImpression  " + Thread.currentThread() + adHolder.profile.requestId
        )

        sendAdEvent(
            context, "onAdImpression"
        )

        // Re-arms close, open and click reporting for the newly shown impression.
        adClosed = false

        val adState = CalldoradoApplication.getInstance(context).configs.adState
        if (adState.isStatsEnabled)
        {
            val event = AdEvent(
                placementKey,
                "ad_impression",
                null,
                null,
                adHolder.adData,
                adHolder.hashCode()
            )

            adHolder.sendEvent(event)
        }
    }

    override fun onAdOpened() {
        // Opens after a close are not logged or broadcast until the next impression clears
        // adClosed.
        if (!adClosed) {
            Logger.debug(
                adHolder.javaClass.simpleName,
                "onAdOpened  " + Thread.currentThread()
            )

            sendAdEvent(
                context, "onAdOpened"
            )
        }

        val adState = CalldoradoApplication.getInstance(context).configs.adState
        if (adState.isStatsEnabled)
        {
            val event = AdEvent(
                placementKey,
                "ad_opened",
                null,
                null,
                adHolder.adData,
                adHolder.hashCode()
            )

            adHolder.sendEvent(event)
        }
    }

    override fun onAdLoaded()
    {

        // Only for BiddingBannerAdLoader is the view cast to AdView to log which mediation adapter
        // served the fill; the cast relies on that loader's view being an AdView.
        if(adHolder is BiddingBannerAdLoader)
        {
           Logger.debug(adHolder.javaClass.simpleName, "onAdLoded: ${(adHolder.view as AdView).responseInfo?.mediationAdapterClassName}")
        }


        Logger.debug(
            adHolder.javaClass.simpleName,
            "onAdLoaded: "
        )

        adHolder.trackAdEvent(
            context, adHolder.profile, "ad_loaded", placementKey,
            if (adHolder.profile == null) "" else adHolder.profile.tag, adHolder.profile.adId
        )

        sendAdEvent(
            context, "onAdLoaded"
        )

        // The loader is notified only after tracking and broadcast, so those events are recorded
        // before the loader reacts.
        adHolder.loader.onLoaded()

        val adState = CalldoradoApplication.getInstance(context).configs.adState
        if (adState.isStatsEnabled)
        {
            // The stats name for a successful load is ad_success, not the ad_loaded name used for
            // tracking.
            val event = AdEvent(
                placementKey,
                "ad_success",
                null,
                null,
                adHolder.adData,
                adHolder.hashCode()
            )

            adHolder.sendEvent(event)
        }


    }

    override fun onAdClicked() {
        // reportClick and markClicked both run only when no close has been seen since the last
        // impression; the stats event below runs regardless.
        if (!adClosed) {
            Logger.debug(
                adHolder.javaClass.simpleName,
                "onAdClicked  " + Thread.currentThread()
            )

            adHolder.reportClick(
                context, adHolder.profile, placementKey,
                if (adHolder.profile == null) "" else adHolder.profile.tag, adHolder.profile.adId
            )

            adHolder.markClicked(context, placementKey)

            sendAdEvent(
                context, "onAdClicked"
            )
        }

        val adState = CalldoradoApplication.getInstance(context).configs.adState
        if (adState.isStatsEnabled)
        {
            val event = AdEvent(
                placementKey,
                "ad_click",
                null,
                null,
                adHolder.adData,
                adHolder.hashCode()
            )

            adHolder.sendEvent(event)
        }
    }
}
