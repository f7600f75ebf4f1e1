// Stand-in for the caller-info service's broadcast helper: sends to this app's own receivers.
package app.ad.mopub;

import android.content.Context;
import android.content.Intent;

public class BroadcastSender {
    public static void sendBroadcast(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    public final Context context;
    public final String from;

    /** Announces this client to the other apps of its kind; no other app is on this device, so none hears it. */
    public BroadcastSender(Context context, String from) {
        this.context = context;
        this.from = from;
    }

    /** Sends the intent as it is addressed. */
    public static void send(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }
}
