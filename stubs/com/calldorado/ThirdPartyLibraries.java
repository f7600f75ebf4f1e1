// Stand-in for the caller-info service's third-party library hooks; no third-party library is integrated here.
package com.calldorado;

import android.content.Context;

import com.calldorado.configs.Configs;

public class ThirdPartyLibraries {
    public ThirdPartyLibraries(Context context, Configs configs) {
    }

    /** Clears the data third-party libraries keep: there are none here. */
    public void clearData() {
    }

    /** No third-party library is integrated here. */
    public static boolean isIntegrated(Context context) {
        return false;
    }
}
