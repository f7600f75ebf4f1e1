// Stand-in for the caller-info service's ad/SDK config, kept in the preferences.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class SdkConfig {
    public final SharedPreferences prefs;

    public SdkConfig(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public int getLoadType() { return prefs.getInt("loadType", 0); }
    public void setLoadType(int type) { ConfigValues.save("loadType", type, false, prefs); }
    public int getAdConfigVersion() { return prefs.getInt("adConfigVersion", 0); }
    public void setAdConfigVersion(int version) { ConfigValues.save("adConfigVersion", version, false, prefs); }
    public void setAdsEnabled(Object value) { ConfigValues.save("adsEnabled", value, false, prefs); }
    public void setAdTimeout(Object value) { ConfigValues.save("adTimeout", value, false, prefs); }
    public void setAdProvider(Object value) { ConfigValues.save("adProvider", value, false, prefs); }
    public void setAdRefreshInterval(Object value) { ConfigValues.save("adRefreshInterval", value, false, prefs); }
    public void setAdRetryCount(Object value) { ConfigValues.save("adRetryCount", value, false, prefs); }
    public void setAdLoadDelay(Object value) { ConfigValues.save("adLoadDelay", value, false, prefs); }
    public void setNativeAdsEnabled(Object value) { ConfigValues.save("nativeAdsEnabled", value, false, prefs); }
    public void setAdUnits(Object value) { ConfigValues.save("adUnits", value, false, prefs); }
    public void setAdZones(Object value) { ConfigValues.save("adZones", value, false, prefs); }
    public void setAdCacheSize(Object value) { ConfigValues.save("adCacheSize", value, false, prefs); }
    public void setAdPreloadEnabled(Object value) { ConfigValues.save("adPreloadEnabled", value, false, prefs); }
    public void setAdNetworks(Object value) { ConfigValues.save("adNetworks", value, false, prefs); }
    public void setAdPlacement(Object value) { ConfigValues.save("adPlacement", value, false, prefs); }
    public void setAdFrequency(Object value) { ConfigValues.save("adFrequency", value, false, prefs); }
}
