// Stand-in for the caller-info service's stats and search settings.
package com.calldorado.configs;

import android.content.SharedPreferences;

import com.calldorado.search.Search;

public class StatsSettings {
    public final SharedPreferences prefs;
    public boolean manualSearch;
    public boolean firstTimeCall;
    /** An outgoing call longer than this counts as completed. */
    public long completedCallTimeConstantMs;
    public int minEventCallLengthSec;
    public int settingsChangedCount;
    public boolean defaultStatsEnabled = true;
    public int defaultSendStatsLimit = 20;
    /** The stats server; the system property "stats.api" points it elsewhere. */
    public String defaultStatsUrl = System.getProperty("stats.api", "https://stats.example.com/v1/stats");
    private Search search;

    public StatsSettings(SharedPreferences prefs) {
        this.prefs = prefs;
        manualSearch = prefs.getBoolean("manualSearch", false);
        firstTimeCall = prefs.getBoolean("firstTimeCall", true);
        completedCallTimeConstantMs = prefs.getLong("completedCallTimeConstantMs", 10000L);
        minEventCallLengthSec = prefs.getInt("minEventCallLengthSec", 0);
        settingsChangedCount = prefs.getInt("settingsChangedCount", 0);
    }

    public synchronized Search getSearch() {
        return search;
    }

    public synchronized void setSearch(Search search, String from) {
        this.search = search;
    }

    public void setSettingsChangedCount(int count) {
        settingsChangedCount = count;
        ConfigValues.save("settingsChangedCount", count, false, prefs);
    }
}
