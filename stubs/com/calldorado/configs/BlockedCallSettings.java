// Stand-in for the caller-info service's blocked-call state and its no-show list.
package com.calldorado.configs;

import android.content.SharedPreferences;

import core.NumberList;

public class BlockedCallSettings {
    public final SharedPreferences prefs;
    public boolean blocked;
    public final Object noShowListLock = new Object();
    /** Loaded lazily from the preference "noShowList" by its reader. */
    public NumberList noShowList;

    public BlockedCallSettings(SharedPreferences prefs) {
        this.prefs = prefs;
        blocked = prefs.getBoolean("blocked", false);
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
        ConfigValues.save("blocked", blocked, true, prefs);
    }
}
