// Stand-in for the caller-info service's investigation log: records when each named step last happened.
package com.calldorado.ui.debug_dialog_items;

import android.content.Context;

public class InvestigationLog {
    public static void record(Context context, String key) {
        context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis()).apply();
    }
}
