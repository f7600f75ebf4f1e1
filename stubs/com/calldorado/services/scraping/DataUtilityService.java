// Stand-in for the caller-info service's number-lookup (scraping) service: the lookup source can't be had, so it stops at once.
package com.calldorado.services.scraping;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DataUtilityService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
