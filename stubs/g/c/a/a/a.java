// Stand-in for the caller-info service's settings-stamp holder (a shortened library name): when the settings were last changed and last synced.
package g.c.a.a;

import android.content.Context;
import android.content.SharedPreferences;

public class a {
    public long localSettingsStamp;
    public long syncedSettingsStamp;

    public static a d0(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cdo.configs", Context.MODE_PRIVATE);
        a stamps = new a();
        stamps.localSettingsStamp = prefs.getLong("localSettingsStamp", 0L);
        stamps.syncedSettingsStamp = prefs.getLong("syncedSettingsStamp", 0L);
        return stamps;
    }
}
