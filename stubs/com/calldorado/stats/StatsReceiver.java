// Stand-in for the caller-info service's stat-event intake: hands each stat to StatsCommunicationService.
package com.calldorado.stats;

import android.content.Context;
import android.content.Intent;

public class StatsReceiver {
    public static String TAG = StatsReceiver.class.getSimpleName();

    public static void broadcastStats(Context context, String event, Object extra) {
        Intent intent = new Intent();
        intent.putExtra("com.calldorado.stats.receiver.extra.event_string", event);
        intent.putExtra("PARAM_EXTRA_EVENT_TIMESTAMP", System.currentTimeMillis());
        StatsCommunicationService.insertStatEvent(context, intent);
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
