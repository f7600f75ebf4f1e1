// Stand-in for the caller-info service's upgrade/request helpers.
package com.calldorado.util;

import android.content.Context;
import android.os.Bundle;

import com.calldorado.stats.StatsReceiver;

public class UpgradeUtil {
    /** The common fields of a request to the service: its type and the asking package. */
    public static Bundle createBundle(Context context, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("packageName", context.getPackageName());
        return bundle;
    }

    /** Records an "upgrade" stat when the app's version code differs from the one seen last. */
    public static void checkUpgrade(Context context, String from) {
        try {
            long version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            android.content.SharedPreferences prefs = context.getSharedPreferences("cdo.upgrade", Context.MODE_PRIVATE);
            long seen = prefs.getLong("versionCode", -1L);
            if (seen != version) {
                prefs.edit().putLong("versionCode", version).apply();
                if (seen != -1L) {
                    trackUpgrade(context, "upgrade");
                }
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Records an upgrade event ("install", ...) as a stat. */
    public static void trackUpgrade(Context context, String event) {
        StatsReceiver.broadcastStats(context, "upgrade_" + event, null);
    }

    /** Records a call that arrived while the service was inactive. */
    public static void onCallWhileInactive(Context context, String from) {
        StatsReceiver.broadcastStats(context, "call_while_inactive", null);
    }
}
