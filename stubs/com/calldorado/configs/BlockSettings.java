// Stand-in for the caller-info service's call-blocking settings.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class BlockSettings {
    public final SharedPreferences prefs;
    /** 0 off, 1 when activated, 2 always. */
    public int blockMode;
    public boolean blockActivated;

    public BlockSettings(SharedPreferences prefs) {
        this.prefs = prefs;
        blockMode = prefs.getInt("blockMode", 0);
        blockActivated = prefs.getBoolean("blockActivated", false);
    }
}
