// Stand-in for the caller-info service's call blocker: ends calls from numbers on the block list.
package com.calldorado.blocking;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.phone.PhoneCallManager;
import com.calldorado.phone.PhoneStateData;
import com.calldorado.util.TelephonyUtil;

import org.json.JSONException;
import org.json.JSONObject;

import core.NumberList;

public class CallBlocker {
    /** The block list is a NumberList kept as JSON in the config preference "blockList". */
    public static void check(Context context, PhoneStateData phoneStateData, String number) {
        String stored = CalldoradoApplication.getInstance(context).getConfigs().getBlockSettings().prefs.getString("blockList", "");
        if (stored == null || stored.isEmpty() || number == null) {
            return;
        }
        try {
            String normalized = TelephonyUtil.normalize(number);
            for (String blocked : NumberList.fromJson(new JSONObject(stored)).getNumbers()) {
                if (TelephonyUtil.normalize(blocked).equals(normalized)) {
                    phoneStateData.setBlocked(true);
                    CalldoradoApplication.getInstance(context).getConfigs().getBlockedCallSettings().setBlocked(true);
                    PhoneCallManager.getInstance(context).hangUp();
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
