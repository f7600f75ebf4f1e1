// Stand-in for the caller-info service's broadcast helper: sends to this app's own receivers.
package app.ad.mopub;

import android.content.Context;
import android.content.Intent;

public class BroadcastSender {
    public static void sendBroadcast(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
