// Stand-in for the caller-info service's ad refresher: ads are loaded where they are shown, so there is nothing to refresh.
package com.calldorado.ad;

import android.content.Context;

public class AdRefresher {
    public static void refresh(Context context) {
    }
}
