// Stand-in for the caller-info service's periodic stats report.
package com.calldorado.stats;

import android.content.Context;

import app.ad.mopub.Logger;

public class StatsReporter {
    public static void report(Context context, String from) {
        Logger.debug("StatsReporter", "report from " + from);
    }
}
