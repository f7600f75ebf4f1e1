/*
 * Builds Google Mobile Ads requests for an ad profile and broadcasts ad event strings.
 * buildAdRequest creates a builder and passes it to addTargeting, which adds a non-personalized
 * flag, the device location and keywords where available. Any exception in addTargeting leaves the
 * request with whatever was already added. sendAdEvent obtains a target package by reflection,
 * using names rebuilt by decodeString from encodedData, then sends an explicit broadcast carrying
 * the event string.
 */
package app.ad.mopub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calldorado.CalldoradoApplication
import com.calldorado.ad.LocationHelper
import com.calldorado.ad.data_models.AdProfileModel
import com.calldorado.stats.StatsReceiver
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest

object AdRequestHelper
{

    @JvmStatic
    fun addTargeting(context: Context, builder: AdRequest.Builder, model: AdProfileModel)
    {
        try
        {
            val configs = CalldoradoApplication.getInstance(context).configs
            val adState = configs.adState
            // This stat reads configs.adState and is logged whether or not ads are enabled.
            if(!adState.isPersonalized)
            {
                StatsReceiver.logEvent(context, model, "ad_dfp_npa_requested", model.adId)
            }

            if(CalldoradoApplication.getInstance(context).isAdsEnabled)
            {
                //Not personal ads
                if(!configs.adSettings.isPersonalized)
                {
                    val bundle = Bundle()
                    // npa set to 1 in the AdMobAdapter extras asks for non-personalized ads.
                    bundle.putString("npa", "1")
                    builder.addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
                }
            }

            val location = LocationHelper.getLocation(context)

            location?.let {
                builder.setLocation(location)
            }

            // Keywords come from the "allInOne" targeting entry as one comma-separated string.
            val targeting = CalldoradoApplication.getInstance(context).dataStore
                    .getUserTargetingData("allInOne")

            val keywords = targeting?.keywords

            if (keywords != null && keywords.isNotEmpty())
            {
                // Pieces are not trimmed, so "a, b" adds "a" and " b", and "a,,b" also adds an
                // empty keyword.
                val separated = keywords.split(",".toRegex()).toTypedArray()
                for (word in separated)
                {
                    builder.addKeyword(word)
                }
            }
        }
        catch (e: Exception)
        {
            // Targeting failures leave the request untargeted
        }
    }

    @JvmStatic
    fun sendAdEvent(context: Context, adEvent: String) {
        val intent = Intent()
        // Class and method names are rebuilt at runtime and the method is invoked with context as
        // its argument; the result becomes the broadcast's target package.
        val targetPackage = try {
            val classKey = (encodedData[5] - 1).toByte()
            val reflectedClass = Class.forName(decodeString(classKey, classKey.toShort(), encodedData[38].toInt()))
            val methodKey = encodedData[38]
            reflectedClass.getMethod(decodeString(methodKey, methodKey.toShort(), (methodKey + 1).toByte().toInt()))
                    .invoke(context) as String?
        } catch (ignore: Throwable) {
            // Reflection wraps exceptions thrown by the invoked method, so the cause is rethrown
            // to surface the original error; other failures propagate unchanged.
            if (ignore.cause != null) {
                throw ignore.cause!!
            } else {
                throw ignore
            }
        }
        // Receivers in the target package match action "com.sdk.event.ad" and read the "adEvent"
        // extra.
        intent.setPackage(targetPackage)
        intent.action = "com.sdk.event.ad"
        intent.putExtra("adEvent", adEvent)
        context.sendBroadcast(intent)
    }

    @JvmStatic
    fun buildAdRequest(context: Context, model: AdProfileModel): AdRequest
    {
        val builder = AdRequest.Builder()
        // The builder is changed in place, so targeting must run before build.
        addTargeting(context, builder, model)
        return builder.build()
    }

    // Rebuilds a string from the running differences stored in encodedData
    @JvmStatic
    fun decodeString(valueKey: Byte, indexKey: Short, lengthKey: Int): String
    {
        // The three keys map linearly to start value, length and start offset; for example,
        // lengthKey 1 gives 23 - 9 = 14 bytes.
        var value = 103 - valueKey * 6
        val data = encodedData
        val length = 23 - lengthKey * 9
        var index = 26 - indexKey * 22
        val bytes = ByteArray(length)
        var position = -1
        val last = length - 1
        if (data == null)
        {
            val shifted = last + -index
            index++
            value = shifted - 8
            position = -1
        }
        while (true)
        {
            // Each step stores the current value as a byte, then subtracts the next stored delta
            // plus 8; it stops once the last slot is filled, so length bytes use length - 1
            // deltas.
            position++
            bytes[position] = value.toByte()
            if (position == last)
            {
                // ISO_8859_1 maps each byte to exactly one char, keeping the string length equal
                // to the byte count.
                return String(bytes, Charsets.ISO_8859_1)
            }
            val delta = data[index]
            index++
            value = value + -delta - 8
        }
    }

}

/**
 * Delta table read by decodeString; entries 5 and 38 also serve as keys in sendAdEvent, so
 * changing any entry changes the rebuilt names.
 */
val encodedData = byteArrayOf(11, -93, 12, -64, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0)

val seed = 172
