/*
 * Pairs a package name with its settings and converts the pair to and from a JSON object with the
 * keys "package" and "settings".
 */
package app.ad.mopub;

import com.calldorado.ui.settings.data_models.Setting;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsPackage implements Serializable {
    public String packageName = "";
    public Setting settings;

    public final String getPackageName() {
        return this.packageName;
    }

    public final Setting getSettings() {
        return this.settings;
    }

    /**
     * Each key is read in its own try block. A missing or mistyped "package" leaves the default
     * empty name while the settings still load, and the reverse also holds. No parse error reaches
     * the caller.
     */
    public static SettingsPackage fromJson(JSONObject json) {
        SettingsPackage settingsPackage = new SettingsPackage();

        try {
            settingsPackage.packageName = json.getString("package");
        } catch (JSONException jsonException) {
        }

        try {
            settingsPackage.settings = Setting.fromJson(json.getJSONArray("settings"));
        } catch (JSONException jsonException) {
        }

        return settingsPackage;
    }

    public static JSONObject toJson(SettingsPackage settingsPackage) {
        // The JSON object is built before the null check, but a null input still returns null
        // rather than an empty object.
        JSONObject json = new JSONObject();

        if (settingsPackage == null)
            return null;

        try {
            // A null name or null settings is left out of the JSON instead of being written as a
            // null value. Put failures are only printed.
            if (settingsPackage.packageName != null)
                json.put("package", settingsPackage.packageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            if (settingsPackage.settings != null)
                json.put("settings", Setting.toJson(settingsPackage.settings));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
