// Stand-in for the caller-info service's debug config: a config set by hand and the last server config text.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class DebugConfig {
    public final SharedPreferences prefs;
    public String serverConfigForDebug;

    public DebugConfig(SharedPreferences prefs) {
        this.prefs = prefs;
        serverConfigForDebug = prefs.getString("serverConfigForDebug", null);
    }

    public boolean isDebugConfigSet() {
        return prefs.getBoolean("debugConfigSet", false);
    }

    public boolean isCardTestMode() {
        return prefs.getBoolean("cardTestMode", false);
    }
}
