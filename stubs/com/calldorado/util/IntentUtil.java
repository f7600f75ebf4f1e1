// Stand-in for the caller-info service's forwarding of events to outside analytics: logs them.
package com.calldorado.util;

import android.content.Context;

import app.ad.mopub.Logger;

public class IntentUtil {
    public enum EXTERNAL_BROADCAST_TYPE { crashlytics, firebase }

    public static void sendExternalBroadcast(Context context, String event, EXTERNAL_BROADCAST_TYPE type, String extra) {
        Logger.debug("IntentUtil", type + ": " + event + (extra == null || extra.isEmpty() ? "" : " " + extra));
    }
}
