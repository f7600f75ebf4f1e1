// Stand-in for the caller-info service's targeting name lists.
package com.calldorado.ad.data_models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NameListsData {
    public List<TargetingRule> rules = new ArrayList<>();

    public static NameListsData fromJson(JSONObject o) {
        NameListsData data = new NameListsData();
        JSONArray rules = o.optJSONArray("rules");
        if (rules != null) {
            for (int i = 0; i < rules.length(); i++) {
                data.rules.add(TargetingRule.fromJson(rules.optJSONObject(i)));
            }
        }
        return data;
    }

    public static JSONObject toJson(NameListsData data) {
        JSONArray rules = new JSONArray();
        for (TargetingRule rule : data.rules) {
            rules.put(TargetingRule.toJson(rule));
        }
        try {
            return new JSONObject().put("rules", rules);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
