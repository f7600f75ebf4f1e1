// Stand-in for the caller-info service's halt/debug switches (demo mode, stat halting).
package com.calldorado.configs;

import android.content.SharedPreferences;

public class HaltSettings {
    public final SharedPreferences prefs;
    public boolean demoMode;
    public long lastCallCommitted;
    public boolean showStatNotifications;
    public boolean haltStats;

    public HaltSettings(SharedPreferences prefs) {
        this.prefs = prefs;
        demoMode = prefs.getBoolean("demoMode", false);
        lastCallCommitted = prefs.getLong("lastCallCommited", 0L);
        showStatNotifications = prefs.getBoolean("showStatNotifications", false);
        haltStats = prefs.getBoolean("haltStats", false);
    }

    /** Whether these switches are in force. */
    public boolean isEnabled() {
        return prefs.getBoolean("haltEnabled", false);
    }
}
