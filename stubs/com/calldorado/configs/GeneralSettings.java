// Stand-in for the caller-info service's general settings.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class GeneralSettings {
    public final SharedPreferences prefs;
    public int callMode;

    public GeneralSettings(SharedPreferences prefs) {
        this.prefs = prefs;
        callMode = prefs.getInt("callMode", 0);
    }
}
