// Stand-in for the caller-info service's preference writer: saves one value under its key.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class ConfigValues {
    /** Saves value under key; commit writes at once, otherwise it is applied in the background. */
    public static void save(String key, Object value, boolean commit, SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
