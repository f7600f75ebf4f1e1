// Stand-in for the caller-info service's screen priority: which app's screens go first, with its settings packages.
package app.ad.mopub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScreenPriority {
    public String spid;
    public Date timestamp = new Date(0L);
    public List<SettingsPackage> packages = new ArrayList<>();

    public String getSpid() {
        return spid;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public List<SettingsPackage> getPackages() {
        return packages;
    }

    public static ScreenPriority fromJson(JSONObject json) throws JSONException {
        ScreenPriority priority = new ScreenPriority();
        priority.spid = json.optString("spid", "0");
        priority.timestamp = new Date(json.optLong("timestamp", 0L));
        JSONArray a = json.optJSONArray("packages");
        for (int i = 0; a != null && i < a.length(); i++) {
            priority.packages.add(SettingsPackage.fromJson(a.getJSONObject(i)));
        }
        return priority;
    }

    public static JSONObject toJson(ScreenPriority priority) {
        try {
            JSONArray a = new JSONArray();
            // a reply item may come without its package list
            for (int i = 0; priority.packages != null && i < priority.packages.size(); i++) {
                a.put(SettingsPackage.toJson(priority.packages.get(i)));
            }
            return new JSONObject().put("spid", priority.spid).put("timestamp", priority.timestamp.getTime()).put("packages", a);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
