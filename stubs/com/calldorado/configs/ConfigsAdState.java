// Stand-in for the caller-info service's ad state (no-network flag).
package com.calldorado.configs;

import android.content.SharedPreferences;

public class ConfigsAdState {
    public final SharedPreferences preferences;
    public boolean noNetwork;

    public ConfigsAdState(SharedPreferences preferences) {
        this.preferences = preferences;
        noNetwork = preferences.getBoolean("noNetwork", false);
    }
}
