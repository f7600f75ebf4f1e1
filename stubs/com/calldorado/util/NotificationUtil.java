// Stand-in for the caller-info service's call-ended notification (shown when no overlay may be drawn).
package com.calldorado.util;

import com.calldorado.configs.Configs;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calldorado.ui.aftercall.CallerIdActivity;

public class NotificationUtil {
    public static final String CHANNEL_ID = "call_info";
    public static final int NOTIFICATION_ID = 4711;

    public static void showNotification(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Call info", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, CallerIdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.sym_call_incoming)
                .setContentTitle("Call ended")
                .setContentText("Tap to see who called")
                .setContentIntent(pending)
                .setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }

    /** Creates the notification channel again (its name may have changed with the config). */
    public static void refreshChannels(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Call info", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** The notification reads no config value here. */
    public static void applyConfig(Configs configs) {
    }
}
