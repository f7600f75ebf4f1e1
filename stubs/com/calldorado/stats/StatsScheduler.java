// Stand-in for the caller-info service's stats scheduler: has the stats service send the stored stats and set its next alarm.
package com.calldorado.stats;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public class StatsScheduler {
    public static void schedule(Context context) {
        Intent intent = new Intent(context, StatsCommunicationService.class);
        intent.setAction("com.calldorado.stats.action.dispatch_stat_event");
        JobIntentService.enqueueWork(context, StatsCommunicationService.class, 50, intent);
    }
}
