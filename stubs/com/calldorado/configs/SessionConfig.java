// Stand-in for the caller-info service's session state.
package com.calldorado.configs;

import android.content.SharedPreferences;

import com.calldorado.data.SyncAccount;

public class SessionConfig {
    public final SharedPreferences preferences;
    public long initTiming;
    public boolean wsf;

    public SessionConfig(SharedPreferences preferences) {
        this.preferences = preferences;
        initTiming = preferences.getLong("initTiming", 0L);
    }

    /** Marks the SDK initialized; HandshakeSettings.isSdkInitialized reads it. */
    public void setInitialized(boolean initialized) {
        ConfigValues.save("initialized", initialized, true, preferences);
    }

    /** Ends the session of the last call; the session keeps nothing across calls here. */
    public static void reset() {
    }

    /** The sync account, or null when none is stored. */
    public SyncAccount getSyncAccount() {
        String id = preferences.getString("syncAccountId", null);
        return id == null ? null : new SyncAccount(id);
    }

    /** The registration with the service; null until the service registered this client. */
    public Object getRegistrationInfo() {
        return preferences.getString("registrationInfo", null);
    }

    public void setTarget(String target) {
        ConfigValues.save("target", target, false, preferences);
    }
}
