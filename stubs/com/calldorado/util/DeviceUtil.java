// Stand-in for the caller-info service's device-info logger.
package com.calldorado.util;

import android.os.Build;

import app.ad.mopub.Logger;

public class DeviceUtil {
    public static void printDeviceInfo() {
        Logger.debug("DeviceUtil", Build.MANUFACTURER + " " + Build.MODEL + " API " + Build.VERSION.SDK_INT);
    }
}
