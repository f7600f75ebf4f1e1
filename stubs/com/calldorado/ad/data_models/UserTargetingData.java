// Stand-in for the caller-info service's user targeting data (age, gender, keywords).
package com.calldorado.ad.data_models;

import org.json.JSONException;
import org.json.JSONObject;

public class UserTargetingData {
    public String age;
    public String gender;
    public String keywords;

    public static UserTargetingData fromJson(JSONObject o) {
        UserTargetingData data = new UserTargetingData();
        data.age = o.optString("age", null);
        data.gender = o.optString("gender", null);
        data.keywords = o.optString("keywords", null);
        return data;
    }

    public static JSONObject toJson(UserTargetingData data) {
        JSONObject o = new JSONObject();
        if (data == null) {
            return o;
        }
        try {
            o.put("age", data.age).put("gender", data.gender).put("keywords", data.keywords);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** The fields of update, falling back to those of base where update has none. */
    public static UserTargetingData merge(UserTargetingData update, UserTargetingData base) {
        UserTargetingData merged = new UserTargetingData();
        merged.age = update.age != null ? update.age : base == null ? null : base.age;
        merged.gender = update.gender != null ? update.gender : base == null ? null : base.gender;
        merged.keywords = update.keywords != null ? update.keywords : base == null ? null : base.keywords;
        return merged;
    }

    public UserTargetingData() {
    }

    public UserTargetingData(String age, String gender) {
        this.age = age;
        this.gender = gender;
    }
}
