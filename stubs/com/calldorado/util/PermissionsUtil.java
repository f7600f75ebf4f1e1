// Stand-in for the caller-info service's consent check.
package com.calldorado.util;

import android.content.Context;

import com.calldorado.Calldorado;

public class PermissionsUtil {
    /** True once the user accepted the EULA condition. */
    public static boolean isCalldoradoAccepted(Context context) {
        return Boolean.TRUE.equals(Calldorado.getConditions(context).get(Calldorado.Condition.EULA));
    }
}
