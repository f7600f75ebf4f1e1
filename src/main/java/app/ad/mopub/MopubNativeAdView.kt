package app.ad.mopub

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.android.volley.VolleyLog
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.ViewAdLoader
import com.calldorado.ad.data_models.AdProfileModel
import com.calldorado.android.R
import com.calldorado.util.CustomizationUtil
import com.calldorado.util.ViewUtil
import com.facebook.ads.NativeAdViewAttributes
import com.mopub.nativeads.AdapterHelper
import com.mopub.nativeads.FacebookTemplateRenderer
import com.mopub.nativeads.MoPubNative
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.NativeAd
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.RequestParameters
import com.mopub.nativeads.ViewBinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MopubNativeAdView(context: Context, profile: AdProfileModel?) : ViewAdLoader(context, profile) {
    /**
     * Label written into every AdEvent this class logs, as the network field.
     */
    private var networkName = "Mopub"
    private var mopubNative: MoPubNative? = null
    private var nativeAd: NativeAd? = null
    /**
     * Single view returned by getContainer; addAdView fills it once an ad has loaded.
     */
    private val container: LinearLayout = LinearLayout(context)
    /**
     * Set by the first onClick so that click tracking runs once per instance.
     */
    private var clicked = false
    /**
     * Set only by the delayed block in destroy, so isAdReady turns false about a second after
     * destroy is called.
     */
    private var destroyed = false

    /**
     * Network logging is switched on the global Volley flag first, and the ad request is deferred
     * until the application reports ready.
     */
    override fun initialize(context: Context) {
        val configs = CalldoradoApplication.getInstance(context).configs
        VolleyLog.DEBUG = configs.debugConfig.isNetworkLoggingEnabled
        CalldoradoApplication.getInstance(context).runWhenReady(object : CalldoradoApplication.DoneListener {
            override fun onDone() {
                requestAd()
            }
        })
    }

    override fun getContainer(): ViewGroup {
        return container
    }

    /**
     * Receives the load result for the request made in requestAd; profile is non-null in these
     * callbacks because the MoPubNative is only created after requestAd's null and enabled check.
     */
    private val networkCallback = object : MoPubNative.MoPubNativeNetworkListener {

        override fun onNativeLoad(ad: NativeAd?) {
            Logger.debug(TAG, "onNativeLoad: ")
            // Stored before addAdView, which reads this field to build the view.
            nativeAd = ad
            trackEvent(
                context,
                profile,
                "ad_loaded",
                "mopub_open_bidding",
                profile?.id,
                profile?.name ?: ""
            )
            AdRequestHelper.sendAdEvent(context, "onAdLoaded")
            // The container is filled before the tracker hears of the load, so a listener reacting
            // to onLoaded finds the view in place.
            addAdView()
            loadTracker.onLoaded()

            val configs = CalldoradoApplication.getInstance(context).configs
            if (configs.adConfig.logAdEvents) {
                val adEvent = AdEvent(
                    networkName,
                    "ad_success",
                    null,
                    null,
                    profile!!.id,
                    super@MopubNativeAdView.hashCode()
                )
                logEvent(adEvent)
            }
        }

        // errorCode is dereferenced with !! only inside the logging branch, so a null code throws
        // only when ad-event logging is on.
        override fun onNativeFail(errorCode: NativeErrorCode?) {
            Logger.debug(TAG, "onNativeFail: ${errorCode?.name} Object = $this")
            trackEvent(
                context,
                profile,
                "ad_failed",
                "mopub_open_bidding",
                profile?.id ?: "",
                profile?.name
            )
            AdRequestHelper.sendAdEvent(
                context,
                "onAdFailedToLoad#${errorCode?.ordinal}#${errorCode?.name}"
            )
            // A null code reaches the tracker as a null reason.
            loadTracker.onFailed(errorCode?.name)

            val configs = CalldoradoApplication.getInstance(context).configs
            if (configs.adConfig.logAdEvents) {
                val adEvent = AdEvent(
                    networkName,
                    "ad_failed",
                    errorCode!!.intCode,
                    errorCode.name,
                    profile!!.id,
                    super@MopubNativeAdView.hashCode()
                )
                logEvent(adEvent)
            }
        }
    }

    /**
     * Builds a MoPubNative for the profile's ad unit, registers both renderers and posts the
     * request to the main thread; a missing or disabled profile reports a failure with no network
     * call.
     */
    fun requestAd() {
        Logger.debug(TAG, "requestAd: ")

        if (profile == null || !profile.enabled) {
            loadTracker.onFailed("Force no fill")
            return
        }

        // Test devices request a fixed test unit instead of the profile id.
        val adUnit = if (profile.isTestDevice(context)) {
            "YOUR_MOPUB_TEST_AD_UNIT_ID"
        } else {
            profile.id
        }

        mopubNative = MoPubNative(context, adUnit, networkCallback)
        val layout = R.layout.cdo_mopub_native_layout
        // Maps the views of the native layout to the ad fields the static renderer fills in.
        val viewBinder: ViewBinder = ViewBinder.Builder(layout)
            .mainImageId(R.id.native_template_1_media)
            .titleId(R.id.native_template_1_title_tv)
            .textId(R.id.native_template_1_body_tv)
            .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
            .callToActionId(R.id.native_template_1_cta_btn)
            .sponsoredTextId(R.id.native_template_1_sponsored_tv)
            .build()
        val myNativeAdRenderer = MoPubStaticNativeAdRenderer(viewBinder)
        val viewAttributes = NativeAdViewAttributes(context)
        val fbTemplateRenderer = FacebookTemplateRenderer(viewAttributes)
        mopubNative?.registerAdRenderer(fbTemplateRenderer)
        mopubNative?.registerAdRenderer(myNativeAdRenderer)
        val requestParameters: RequestParameters = RequestParameters.Builder()
            .build()

        // The request event is logged and makeRequest is called on the main looper, after
        // requestAd itself has returned.
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                val configs =
                    CalldoradoApplication.getInstance(context).configs
                if (configs.adConfig.logAdEvents) {
                    val adEvent = AdEvent(
                        networkName,
                        "ad_requested",
                        null,
                        null,
                        profile!!.id,
                        super@MopubNativeAdView.hashCode()
                    )
                    logEvent(adEvent)
                }

                // If the native instance is absent the tracker gets a failure with an empty
                // reason.
                if (null != mopubNative) {
                    mopubNative!!.makeRequest(requestParameters)
                } else {
                    // No native instance to request from, so report the request as failed
                    loadTracker.onFailed("")
                }
            }
        })
    }

    /**
     * Attached to the loaded ad in addAdView; these callbacks reach the same logging and tracking
     * paths as the load callbacks.
     */
    private val eventListener = object : NativeAd.MoPubNativeEventListener {
        override fun onImpression(view: View?) {
            val configs =
                CalldoradoApplication.getInstance(context).configs
            if (configs.adConfig.logAdEvents) {
                val adEvent = AdEvent(
                    networkName,
                    "ad_impression",
                    null,
                    null,
                    profile!!.id,
                    super@MopubNativeAdView.hashCode()
                )
                logEvent(adEvent)
            }

            Logger.debug(TAG, "onAdImpression  ${Thread.currentThread()}${profile?.placementId}")
            AdRequestHelper.sendAdEvent(context, "onAdImpression")
            trackEvent(
                context,
                profile,
                "ad_impression",
                "mopub_open_bidding",
                if (profile != null) profile.id else "",
                profile?.name
            )
        }

        override fun onClick(view: View?) {
            val configs =
                CalldoradoApplication.getInstance(context).configs
            // The AdEvent is logged on every click, before the clicked check below.
            if (configs.adConfig.logAdEvents) {
                val adEvent = AdEvent(
                    networkName,
                    "ad_click",
                    null,
                    null,
                    profile!!.id,
                    super@MopubNativeAdView.hashCode()
                )
                logEvent(adEvent)
            }

            Logger.debug(TAG, "onClick")
            // Later clicks stop here, so trackClick, onClickAd and the click event run only for
            // the first click.
            if (clicked) {
                return
            }
            clicked = true
            trackClick(
                context,
                profile,
                "mopub_open_bidding",
                profile?.id ?: "",
                profile?.name
            )
            onClickAd(context, "mopub_open_bidding")
            AdRequestHelper.sendAdEvent(context, "onAdClicked")
        }
    }

    /**
     * Inflates the loaded ad into a view, adds it to the container and recolours the
     * call-to-action button and attribution label with the app's accent colour.
     */
    fun addAdView() {
        try {
            val adView = AdapterHelper(
                context,
                0,
                3
            )
                .getAdView(null, container, nativeAd, ViewBinder.Builder(0).build())
            val nativeAd: NativeAd? = nativeAd
            nativeAd?.setMoPubNativeEventListener(eventListener)

            // Width -1 is MATCH_PARENT; height is 250 dp converted to pixels.
            container.addView(adView, ViewGroup.LayoutParams(-1, DimensionUtils.dpToPx(250)))
            // Opaque black in ARGB, kept when the application has no colour customization.
            var color = -0x1000000
            val app = CalldoradoApplication.getInstance(context)
            app?.colorCustomization?.let { config ->
                color = config.getAccentColor(context)
            }

            // White text is chosen when white contrasts with the accent by more than 1.5,
            // otherwise black: a black accent gives contrast 21, so white; a white accent gives 1,
            // so black.
            val textColor = if (ColorUtils.calculateContrast(-0x1, color) > 1.5) -0x1 else -0x1000000
            val ctaButton = adView.findViewById<View>(R.id.native_template_1_cta_btn) as Button
            ctaButton.setTextColor(textColor)
            // Normal state uses the accent, pressed state a shaded variant of it.
            ctaButton.background =
                createButtonBackground(color, CustomizationUtil.shadeColor(color, 0.7f))
            val dfp = adView.findViewById<View>(R.id.native_template_dfp_attribution_tv) as TextView
            // The attribution label's background drawable is tinted with the accent.
            ViewUtil.setDrawableColor(dfp.background, color)
            val dfpTextView: TextView =
                adView.findViewById(R.id.native_template_dfp_attribution_tv)
            dfpTextView.setTextColor(textColor)
        } catch (ex: Exception) {
            // A view that cannot be built or styled is left as it is
        }
    }

    /**
     * True only while an ad is held, the SDK has not destroyed it and the delayed destroy block
     * has not run.
     */
    override fun isAdReady(): Boolean {
        return nativeAd != null && nativeAd?.isDestroyed == false && !destroyed
    }

    /**
     * Returns at once; the coroutine waits one second on the main dispatcher, then destroys the
     * native instance and the ad and sets destroyed.
     */
    override fun destroy() {
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            Logger.debug(TAG, "destroy: Destroying MoPub native view.")
            mopubNative?.destroy()
            nativeAd?.destroy()
            destroyed = true
        }
    }

    /**
     * The pressed entry is added before the empty state set, because StateListDrawable uses the
     * first entry that matches and an empty set matches any state.
     */
    private fun createButtonBackground(normal: Int, pressed: Int): StateListDrawable {
        var states = StateListDrawable()
        states.addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(pressed))
        states.addState(IntArray(0), ColorDrawable(normal))
        return states
    }
}
