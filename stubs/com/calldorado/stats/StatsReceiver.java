// Stand-in for the caller-info service's stat-event intake.
package com.calldorado.stats;

import android.content.Context;

import app.ad.mopub.Logger;

public class StatsReceiver {
    public static String TAG = StatsReceiver.class.getSimpleName();

    public static void broadcastStats(Context context, String event, Object extra) {
        Logger.debug(TAG, "stat " + event);
    }

    public static void sendAftercallSkipped(Context context) {
        broadcastStats(context, "aftercall_skipped", null);
    }

    public static void sendCallEnded(Context context) {
        broadcastStats(context, "call_ended", null);
    }

    public static void sendCallStarted(Context context) {
        broadcastStats(context, "call_started", null);
    }

    public static void sendDeactivated(Context context) {
        broadcastStats(context, "deactivated", null);
    }

    public static void trackEvent(Context context, String event) {
        broadcastStats(context, event, null);
    }
}
