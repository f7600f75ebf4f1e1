// Stand-in for the caller-info service's handshake state (activation, SDK init, handshake, clid).
package com.calldorado.configs;

import android.content.SharedPreferences;

public class HandshakeSettings {
    /** Counters of the receiver's rolling guard; they start at 0. */
    public static int guardSeed;
    public static int guardState;

    public final SharedPreferences prefs;
    public boolean started;
    public long activeSince;
    public long registeredAt;
    public boolean firstCallAfterUpdate;

    public HandshakeSettings(SharedPreferences prefs) {
        this.prefs = prefs;
        started = prefs.getBoolean("started", false);
        activeSince = prefs.getLong("activeSince", 0L);
        registeredAt = prefs.getLong("registeredAt", 0L);
        firstCallAfterUpdate = prefs.getBoolean("firstCallAfterUpdate", false);
    }

    public boolean isActivated() {
        return prefs.getBoolean("activated", false);
    }

    public void setActivated(boolean activated) {
        ConfigValues.save("activated", activated, true, prefs);
        if (activated && activeSince == 0L) {
            activeSince = System.currentTimeMillis();
            ConfigValues.save("activeSince", activeSince, true, prefs);
        }
    }

    public void markStarted() {
        started = true;
        ConfigValues.save("started", true, true, prefs);
    }

    public boolean isReactivated() {
        return prefs.getBoolean("reactivated", false);
    }

    public void setReactivated(boolean reactivated) {
        ConfigValues.save("reactivated", reactivated, true, prefs);
    }

    public String getRegistrationId() {
        return prefs.getString("registrationId", "");
    }

    /** Written by SessionConfig.setInitialized. */
    public boolean isSdkInitialized() {
        return prefs.getBoolean("initialized", false);
    }

    /** Written by ClientConfig. */
    public String getClid() {
        return prefs.getString("clid", null);
    }

    /** Written by ClientConfig.markHandshakeDone. */
    public boolean isHandshakeDone() {
        return prefs.getBoolean("handshakeDone", false);
    }

    /** Written by ClientConfig (field enabled). */
    public boolean isEnabled() {
        return prefs.getBoolean("enabled", true);
    }

    public void setFirstCallAfterUpdate(boolean first) {
        firstCallAfterUpdate = first;
        ConfigValues.save("firstCallAfterUpdate", first, true, prefs);
    }
}
