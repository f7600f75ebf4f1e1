// Stand-in for the caller-info service's targeting parameters (alternating keys and values).
package com.calldorado.ad.data_models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TargetingData {
    public List<String> params = new ArrayList<>();

    public static TargetingData fromJson(JSONObject o) {
        TargetingData data = new TargetingData();
        JSONArray params = o.optJSONArray("params");
        if (params != null) {
            for (int i = 0; i < params.length(); i++) {
                data.params.add(params.optString(i));
            }
        }
        return data;
    }

    public static JSONObject toJson(TargetingData data) {
        try {
            return new JSONObject().put("params", new JSONArray(data.params));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
