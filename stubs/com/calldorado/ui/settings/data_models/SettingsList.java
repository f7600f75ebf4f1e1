// Stand-in for the caller-info service's stored list of user settings (JSON in preferences "cdo.settings").
package com.calldorado.ui.settings.data_models;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class SettingsList extends ArrayList<Setting2> {
    private static final String PREFS = "cdo.settings";

    public static SettingsList load(Context context) {
        SettingsList list = new SettingsList();
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("settings", "");
        if (stored != null && !stored.isEmpty()) {
            try {
                JSONArray array = new JSONArray(stored);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Setting2 setting = new Setting2(new SettingName(o.getString("name")), o.getBoolean("enabled"),
                            new SettingFlag(o.getInt("flag")), o.getBoolean("default"));
                    setting.flags.clear();
                    JSONArray flags = o.getJSONArray("flags");
                    for (int j = 0; j < flags.length(); j++) {
                        setting.flags.add(flags.getInt(j));
                    }
                    list.add(setting);
                }
            } catch (JSONException e) {
                list.clear();
            }
        }
        return list;
    }

    public static void save(Context context, SettingsList list) {
        JSONArray array = new JSONArray();
        try {
            for (Setting2 setting : list) {
                JSONObject o = new JSONObject();
                o.put("name", setting.settingName.name);
                o.put("enabled", setting.enabled);
                o.put("flag", setting.flag.value);
                o.put("default", setting.defaultEnabled);
                o.put("flags", new JSONArray(setting.flags));
                array.put(o);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("settings", array.toString()).apply();
    }

    /** The setting of that name, or null. */
    public Setting2 get(SettingName name) {
        for (Setting2 setting : this) {
            if (setting.settingName.name.equals(name.name)) {
                return setting;
            }
        }
        return null;
    }
}
