// Stand-in for the caller-info service's stats config, kept in the preferences.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class StatsConfig {
    public final SharedPreferences prefs;

    public StatsConfig(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** StatsCommunicationService reads these keys: stats_enabled and statsUrl. */
    public boolean isStatsActive() { return prefs.getBoolean("stats_enabled", true); }
    public String[] getPermissionList() { return new String[]{"android.permission.READ_PHONE_STATE"}; }
    public void setStatsEnabled(Object value) { ConfigValues.save("stats_enabled", value, false, prefs); }
    public void setStatsEndpoint(Object value) { ConfigValues.save("statsUrl", value, false, prefs); }
    public void setStatsInterval(Object value) { ConfigValues.save("statsInterval", value, false, prefs); }
    public void setStatsBatch(Object value) { ConfigValues.save("statsBatch", value, false, prefs); }
    public void setUserTrackingEnabled(Object value) { ConfigValues.save("userTrackingEnabled", value, false, prefs); }
    public void setEventsEnabled(Object value) { ConfigValues.save("eventsEnabled", value, false, prefs); }
    public void setEventsEndpoint(Object value) { ConfigValues.save("eventsEndpoint", value, false, prefs); }
    public void setEventsInterval(Object value) { ConfigValues.save("eventsInterval", value, false, prefs); }
    public void setEventsBatchSize(Object value) { ConfigValues.save("eventsBatchSize", value, false, prefs); }
    public void setCrashReportingEnabled(Object value) { ConfigValues.save("crashReportingEnabled", value, false, prefs); }
}
