// Stand-in for the caller-info service's third-party check: no third-party library is integrated here.
package com.calldorado;

import android.content.Context;

public class ThirdPartyLibraries {
    public static boolean isIntegrated(Context context) {
        return false;
    }
}
