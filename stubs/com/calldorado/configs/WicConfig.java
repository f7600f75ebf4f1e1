// Stand-in for the caller-info service's in-call window config, kept in the preferences.
package com.calldorado.configs;

import android.content.SharedPreferences;

import com.calldorado.search.Search;

public class WicConfig {
    public final SharedPreferences prefs;

    public WicConfig(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private Search wicSearch;

    public synchronized void setWicSearch(Search search, String from) { wicSearch = search; }
    public void setWicDelay(Object value) { ConfigValues.save("wicDelay", value, false, prefs); }
    public void setWicLayout(Object value) { ConfigValues.save("wicLayout", value, false, prefs); }
    public void setWicEnabled(Object value) { ConfigValues.save("wicEnabled", value, false, prefs); }
    public void setWicTimeout(Object value) { ConfigValues.save("wicTimeout", value, false, prefs); }
    public void setWicPosition(Object value) { ConfigValues.save("wicPosition", value, false, prefs); }
    public void setWicMinimized(Object value) { ConfigValues.save("wicMinimized", value, false, prefs); }
    public void setWicDismissDelay(Object value) { ConfigValues.save("wicDismissDelay", value, false, prefs); }
    public void setWicTheme(Object value) { ConfigValues.save("wicTheme", value, false, prefs); }
    public void setDefaultMode(Object value) { ConfigValues.save("defaultMode", value, false, prefs); }
    public void setLockedMode(Object value) { ConfigValues.save("lockedMode", value, false, prefs); }
}
