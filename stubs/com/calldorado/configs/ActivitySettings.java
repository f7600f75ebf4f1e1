// Stand-in for the caller-info service's after-call activity settings.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class ActivitySettings {
    public final SharedPreferences prefs;
    public long lastKnownAftercallTime;

    public ActivitySettings(SharedPreferences prefs) {
        this.prefs = prefs;
        lastKnownAftercallTime = prefs.getLong("lastKnownAftercallTime", 0L);
    }

    /** The settings are read in the constructor, so they are ready once built. */
    public boolean isReady() {
        return prefs != null;
    }
}
