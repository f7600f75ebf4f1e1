// Stand-in for the caller-info service's consent check.
package com.calldorado.util;

import android.content.Context;

import com.calldorado.Calldorado;

public class PermissionsUtil {
    /** True once the user accepted the EULA condition. */
    public static boolean isCalldoradoAccepted(Context context) {
        return Boolean.TRUE.equals(Calldorado.getConditions(context).get(Calldorado.Condition.EULA));
    }

    public static boolean hasRequiredPermissions(Context context) {
        return context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions through the app's permission screen. */
    public static void requestPermissions(Context context, String[] permissions) {
        context.getSharedPreferences("cdo.permissions", Context.MODE_PRIVATE).edit()
                .putString("requested", android.text.TextUtils.join(",", permissions)).apply();
    }
}
