// Stand-in for the caller-info service's after-call settings.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class AftercallSettings {
    public final SharedPreferences prefs;
    /** -1 means the after-call screen waits for an SMS to be sent. */
    public int waitForSms;
    public boolean acAfterSearchFromWic;

    public AftercallSettings(SharedPreferences prefs) {
        this.prefs = prefs;
        waitForSms = prefs.getInt("willWaitForSms", 0);
        acAfterSearchFromWic = prefs.getBoolean("acAfterSearchFromWic", false);
    }
}
