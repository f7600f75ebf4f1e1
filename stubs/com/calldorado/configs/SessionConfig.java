// Stand-in for the caller-info service's session state.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class SessionConfig {
    public final SharedPreferences preferences;

    public SessionConfig(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Marks the SDK initialized; HandshakeSettings.isSdkInitialized reads it. */
    public void setInitialized(boolean initialized) {
        ConfigValues.save("initialized", initialized, true, preferences);
    }

    /** Ends the session of the last call; the session keeps nothing across calls here. */
    public static void reset() {
    }
}
