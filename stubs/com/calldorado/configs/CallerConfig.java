// Stand-in for the caller-info service's caller-info text cache.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class CallerConfig {
    public final SharedPreferences sharedPreferences;
    public String callInfoCache;
    /** 0 picks a text mode at random, n > 0 fixes mode n - 1. */
    public int callInfoMode;

    public CallerConfig(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        callInfoCache = sharedPreferences.getString("callInfoCache", "");
        callInfoMode = sharedPreferences.getInt("callInfoMode", 0);
    }

    public void setCallInfoCache(String text) {
        callInfoCache = text;
        ConfigValues.save("callInfoCache", text, true, sharedPreferences);
    }
}
