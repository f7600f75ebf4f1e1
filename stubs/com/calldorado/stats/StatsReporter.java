// Stand-in for the caller-info service's stats bookkeeping: dispatch reasons, pings, results, the dispatch alarm.
package com.calldorado.stats;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.ad.mopub.Logger;

import com.calldorado.CalldoradoApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StatsReporter {
    public static final String TAG = StatsReporter.class.getSimpleName();
    public static final long DISPATCH_INTERVAL_MS = 60 * 60 * 1000L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cdo.stats", Context.MODE_PRIVATE);
    }

    public static void report(Context context, String from) {
        Logger.debug(TAG, "report from " + from);
    }

    /** Records the reason of a dispatch as a stat event of its own, sent with the batch. */
    public static void logDispatchReason(Context context, String reason) {
        StatsDatabase.getInstance(context).insertEvent(
                new StatEvent(reason, System.currentTimeMillis(), null, CalldoradoApplication.getVersionName()));
    }

    /** A stat is a non-empty name of letters, digits, spaces and _ . : - */
    public static void validateStat(String stat) {
        if (stat == null || !stat.matches("[A-Za-z0-9_ .:\\-]+")) {
            throw new IllegalArgumentException("Invalid stat: " + stat);
        }
    }

    public static void onActivePing(Context context) {
        prefs(context).edit().putLong("lastActivePing", System.currentTimeMillis()).apply();
    }

    public static void onInactivePing(Context context) {
        prefs(context).edit().putLong("lastInactivePing", System.currentTimeMillis()).apply();
    }

    public static void onDispatchDone(Context context) {
        prefs(context).edit().putLong("lastDispatch", System.currentTimeMillis()).apply();
    }

    /** The form fields before the events: the sending package and the number of events. */
    public static String buildRequestPrefix(Context context, StatEventBatch batch) {
        try {
            return "package=" + URLEncoder.encode(context.getPackageName(), "UTF-8") + "&count=" + batch.size() + "&events=";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A sent batch leaves the local table; a failed one stays for the next round. */
    public static void reportResult(Context context, StatEventBatch batch) {
        if (batch.status == StatEventBatch.Status.STATUS_SUCCESS) {
            StatsDatabase.getInstance(context).deleteEvents(batch);
        }
    }

    /** Sets an alarm that starts the next dispatch. */
    public static void scheduleDispatchAlarm(Context context) {
        Intent intent = new Intent(context, StatsCommunicationService.class).setAction("com.calldorado.stats.action.dispatch_stat_event");
        PendingIntent pending = PendingIntent.getService(context, 50, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarms != null) {
            alarms.set(AlarmManager.RTC, System.currentTimeMillis() + DISPATCH_INTERVAL_MS, pending);
        }
    }
}
