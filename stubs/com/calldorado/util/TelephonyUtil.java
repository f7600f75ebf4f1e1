// Stand-in for the caller-info service's telephony helpers: number checks and call-state reading.
package com.calldorado.util;

import com.calldorado.data.Country;
import com.calldorado.search.Search;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelephonyUtil {
    /** Numbers that are emergency numbers in every country (GSM). */
    private static final List<String> EMERGENCY_ALL = Arrays.asList("112", "911");
    private static final Map<String, List<String>> EMERGENCY_BY_COUNTRY = new HashMap<>();
    private static final Map<String, String> CALLING_CODES = new HashMap<>();

    static {
        EMERGENCY_BY_COUNTRY.put("gb", Arrays.asList("999"));
        EMERGENCY_BY_COUNTRY.put("au", Arrays.asList("000"));
        EMERGENCY_BY_COUNTRY.put("in", Arrays.asList("100", "101", "102", "108"));
        EMERGENCY_BY_COUNTRY.put("de", Arrays.asList("110"));
        EMERGENCY_BY_COUNTRY.put("fr", Arrays.asList("15", "17", "18"));
        EMERGENCY_BY_COUNTRY.put("us", Arrays.asList("911"));
        CALLING_CODES.put("gb", "44");
        CALLING_CODES.put("au", "61");
        CALLING_CODES.put("in", "91");
        CALLING_CODES.put("de", "49");
        CALLING_CODES.put("fr", "33");
        CALLING_CODES.put("us", "1");
        CALLING_CODES.put("dk", "45");
    }

    public static boolean isEmergencyNumber(String countryIso, String number) {
        String n = normalize(number).replace("+", "");
        if (n.isEmpty()) {
            return false;
        }
        if (EMERGENCY_ALL.contains(n)) {
            return true;
        }
        List<String> local = countryIso == null ? null : EMERGENCY_BY_COUNTRY.get(countryIso.toLowerCase());
        return local != null && local.contains(n);
    }

    /** The number without spaces and punctuation; "" for null. */
    public static String normalize(String number) {
        if (number == null) {
            return "";
        }
        return number.trim().replaceAll("[\\s().\\-/]", "");
    }

    /** A dialable number: an optional leading + and at least two digits. */
    public static boolean isValidNumber(String number) {
        return number != null && number.matches("\\+?[0-9]{2,}");
    }

    public static String trimNumber(String number) {
        return number == null ? "" : number.trim();
    }

    /** 0 idle, 1 ringing, 2 off-hook, read from the PHONE_STATE extra; 0 when the intent has none. */
    public static int getCallState(Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            return TelephonyManager.CALL_STATE_RINGING;
        }
        if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            return TelephonyManager.CALL_STATE_OFFHOOK;
        }
        return TelephonyManager.CALL_STATE_IDLE;
    }

    /** The first broadcast of a call leaves the idle state. */
    public static boolean isFirstBroadcast(int previousState, int state) {
        return previousState == TelephonyManager.CALL_STATE_IDLE && state != TelephonyManager.CALL_STATE_IDLE;
    }

    public static boolean isStateChanged(int previousState, int state) {
        return previousState != state;
    }

    public static String getIntentExtras(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (String key : extras.keySet()) {
            text.append(key).append('=').append(extras.get(key)).append(' ');
        }
        return text.toString().trim();
    }

    /** [number without the country's calling code, calling code] for the device's country. */
    public static String[] splitPhoneNumber(Context context, String number) {
        String n = normalize(number);
        String code = CALLING_CODES.get(CalldoradoApplication.getInstance(context).getCountryIso(context));
        if (code == null) {
            code = "";
        }
        if (!TextUtils.isEmpty(code)) {
            if (n.startsWith("+" + code)) {
                n = n.substring(code.length() + 1);
            } else if (n.startsWith("00" + code)) {
                n = n.substring(code.length() + 2);
            }
        }
        return new String[]{n, code};
    }

    /** The device's country with its calling code, or null when the code is unknown. */
    public static Country findCountry(Context context, Search search, String number) {
        String iso = CalldoradoApplication.getInstance(context).getCountryIso(context);
        String code = CALLING_CODES.get(iso);
        return code == null ? null : new Country(iso, code);
    }
}
