// Stand-in for the caller-info service's stats scheduler: dispatches the stored stats now.
package com.calldorado.stats;

import android.content.Context;

public class StatsScheduler {
    public static void schedule(Context context) {
        StatsCommunicationService.dispatchStatEvent(context, "scheduled");
    }
}
