// Stand-in for the caller-info service's public API: the user's consent conditions.
package com.calldorado;

import com.calldorado.stats.StatsReceiver;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class Calldorado {
    public enum Condition { EULA }

    public interface OnPhoneReadyCallback {
        void onPhoneReady(String phoneNumber);
    }

    public static Map<Condition, Boolean> getConditions(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cdo.conditions", Context.MODE_PRIVATE);
        Map<Condition, Boolean> conditions = new HashMap<>();
        for (Condition condition : Condition.values()) {
            conditions.put(condition, prefs.getBoolean(condition.name(), false));
        }
        return conditions;
    }

    /** Records a stat event of the host app. */
    public static void sendStatEvent(Context context, String event) {
        StatsReceiver.broadcastStats(context, event, null);
    }
}
