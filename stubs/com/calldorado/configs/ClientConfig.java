// Stand-in for the caller-info service's client config (enabled flag, clid, handshake).
package com.calldorado.configs;

import android.content.SharedPreferences;

public class ClientConfig {
    public final SharedPreferences prefs;
    public boolean enabled;

    public ClientConfig(SharedPreferences prefs) {
        this.prefs = prefs;
        enabled = prefs.getBoolean("enabled", true);
    }

    public String getClid() {
        return prefs.getString("clid", null);
    }

    /** HandshakeSettings.isHandshakeDone reads it. */
    public void markHandshakeDone() {
        ConfigValues.save("handshakeDone", true, true, prefs);
    }
}
