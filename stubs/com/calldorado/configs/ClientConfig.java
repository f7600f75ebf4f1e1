// Stand-in for the caller-info service's client config (enabled flag, clid, handshake).
package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.ui.settings.SettingsHandler;
import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.Setting2;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.ui.settings.data_models.SettingsList;
import com.calldorado.ui.shared_wic_aftercall.viewpager.ViewPagerData;

import common.DataClearedInfo;

import helpers.SettingsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfig {
    public final Context context;
    public final SharedPreferences prefs;
    public boolean enabled;
    public static int counterBase;
    public static int counterValue;
    public boolean hasAppPriority;
    public ViewPagerData viewPagerData;

    /** The server's changelist the client last applied. */
    public static class Changelist {
        public final long id;

        public Changelist(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }

    public ClientConfig(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
        enabled = prefs.getBoolean("enabled", true);
        hasAppPriority = prefs.getBoolean("hasAppPriority", false);
    }

    public String getClid() {
        return prefs.getString("clid", null);
    }

    /** HandshakeSettings.isHandshakeDone reads it. */
    public void markHandshakeDone() {
        ConfigValues.save("handshakeDone", true, true, prefs);
    }

    public DataClearedInfo getDataClearedInfo() {
        String json = prefs.getString("dataClearedInfo", null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            DataClearedInfo info = new DataClearedInfo();
            info.setCount(o.getInt("count"));
            java.util.ArrayList<String> names = new java.util.ArrayList<>();
            JSONArray a = o.getJSONArray("packageNames");
            for (int i = 0; i < a.length(); i++) {
                names.add(a.getString(i));
            }
            info.setPackageNames(names);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    public void setDataClearedInfo(DataClearedInfo info) {
        try {
            JSONObject o = new JSONObject().put("count", info.getCount())
                    .put("packageNames", new JSONArray(info.getPackageNames()));
            ConfigValues.save("dataClearedInfo", o.toString(), true, prefs);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An upgrade is handled unless it was turned off. */
    public boolean shouldHandleUpgrade() {
        return prefs.getBoolean("handleUpgrade", true);
    }

    public void setAccountId(String accountId) { ConfigValues.save("accountId", accountId, false, prefs); }
    public String getAppId() { return prefs.getString("appId", null); }
    public void setAppId(String appId) { ConfigValues.save("appId", appId, false, prefs); }
    public void setAccountToken(String token) { ConfigValues.save("accountToken", token, false, prefs); }
    public void setClientToken(String token) { ConfigValues.save("clientToken", token, false, prefs); }
    public void setClientTier(Object tier) { ConfigValues.save("clientTier", tier, false, prefs); }
    public boolean getCfgSrvHandshake() { return prefs.getBoolean("cfgSrvHandshake", false); }
    public void setCfgSrvHandshake(boolean done) { ConfigValues.save("cfgSrvHandshake", done, true, prefs); }
    public void setResetRequired(boolean required) { ConfigValues.save("resetRequired", required, false, prefs); }
    public void setViewPagerData(ViewPagerData data) { viewPagerData = data; }

    /** Forgets the client's own data (its clid and tokens). */
    public void clearClientData() {
        prefs.edit().remove("clid").remove("accountToken").remove("clientToken").commit();
    }

    /** The user's call-screen settings as SettingsHandler holds them; "in contacts" is a call setting and Contacts both on. */
    public Setting getSettings() {
        SettingsHandler h = SettingsHandler.getInstance(context);
        return new Setting(h.isDismissedCalls(), h.isDismissedCalls() && h.isContacts(), h.isMissedCalls(),
                h.isMissedCalls() && h.isContacts(), h.isCompletedCalls(), h.isCompletedCalls() && h.isContacts(),
                h.isUnknownCalls(), h.isYourLocation(), h.isTutorials(), h.isShowReminder());
    }

    /** Writes the settings into SettingsHandler's list, each entry taking the flag. */
    public void setSettings(Setting setting, SettingFlag flag) {
        SettingsHandler h = SettingsHandler.getInstance(context);
        String[] names = {"DismissedCalls", "MissedCalls", "CompletedCalls", "UnknownCalls", "Contacts", "YourLocation",
                "tutorials", "ShowReminder"};
        boolean[] values = {setting.dismissedCalls, setting.missedCalls, setting.completedCalls, setting.unknownCalls,
                setting.dismissedCallsContacts || setting.missedCallsContacts || setting.completedCallsContacts,
                setting.yourLocation, setting.tutorials, setting.showReminder};
        for (int i = 0; i < names.length; i++) {
            Setting2 entry = SettingsHelper.findSetting(names[i], h.settings);
            if (entry != null) {
                entry.enabled = values[i];
                entry.setFlag(flag);
                entry.flags.addFlag(flag);
            }
        }
        SettingsList.save(context, h.settings);
    }

    public void setPrioritySetting(Setting setting, SettingFlag flag) {
        setSettings(setting, flag);
    }

    public void setSettingFlag(String key, SettingFlag flag) {
        ConfigValues.save("settingFlag." + key, flag.value, false, prefs);
    }

    public Changelist getChangelist() {
        return prefs.contains("changelistId") ? new Changelist(prefs.getLong("changelistId", 0L)) : null;
    }
}
