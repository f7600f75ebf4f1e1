// Stand-in for the caller-info service's permission follow-up: logs the phone permissions still missing.
package com.calldorado.permissions;

import android.content.Context;

import app.ad.mopub.Logger;

public class CalldoradoPermissionHandler {
    private static final String[] NEEDED = {"android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG",
            "android.permission.READ_CONTACTS"};

    public static void checkPermissions(Context context, String from) {
        for (String permission : NEEDED) {
            if (!PermissionChecker.hasPermission(context, permission)) {
                Logger.warn(from, "Missing permission " + permission);
            }
        }
    }
}
