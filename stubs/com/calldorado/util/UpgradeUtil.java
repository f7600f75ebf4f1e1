// Stand-in for the caller-info service's upgrade/request helpers.
package com.calldorado.util;

import android.content.Intent;

import com.calldorado.services.CalldoradoCommunicationService;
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

    /** Sends the client's settings to the server: queues a "trigger-send" request. */
    public static void triggerSend(Context context, String from) {
        Intent request = new Intent();
        request.putExtras(createBundle(context, "trigger-send"));
        request.putExtra("from", from);
        CalldoradoCommunicationService.enqueueRequest(context, request, "TriggerSend");
    }

    /** True when the running version's upgrade was already handled (here or by checkUpgrade). */
    public static boolean isDuplicateUpgrade(Context context) {
        return upgradePrefs(context).getLong("versionCode", -1L) == versionCode(context);
    }

    /** Marks the running version handled and records the upgrade. */
    public static void onUpgrade(Context context, String from) {
        upgradePrefs(context).edit().putLong("versionCode", versionCode(context)).putString("handledBy", from).commit();
        trackUpgrade(context, "upgrade");
    }

    private static android.content.SharedPreferences upgradePrefs(Context context) {
        return context.getSharedPreferences("cdo.upgrade", Context.MODE_PRIVATE);
    }

    private static long versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return -1L;
        }
    }
}
