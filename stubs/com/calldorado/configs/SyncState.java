// Stand-in for the caller-info service's settings-sync state: the ids the server and the client last saw.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class SyncState {
    public long serverSettingsId;
    public long clientSettingsId;
    public long serverChangelistId;

    public SyncState(SharedPreferences prefs) {
        serverSettingsId = prefs.getLong("serverSettingsId", 0L);
        clientSettingsId = prefs.getLong("clientSettingsId", 0L);
        serverChangelistId = prefs.getLong("serverChangelistId", 0L);
    }
}
