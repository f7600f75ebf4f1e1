// Stand-in for the caller-info service's ad-targeting rule.
package com.calldorado.ad.data_models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TargetingRule {
    public String name;
    public String type;
    public String key;
    public String value;
    public List<String> terms = new ArrayList<>();

    public static TargetingRule fromJson(JSONObject o) {
        TargetingRule rule = new TargetingRule();
        rule.name = o.optString("name", null);
        rule.type = o.optString("type", null);
        rule.key = o.optString("key", null);
        rule.value = o.optString("value", null);
        JSONArray terms = o.optJSONArray("terms");
        if (terms != null) {
            for (int i = 0; i < terms.length(); i++) {
                rule.terms.add(terms.optString(i));
            }
        }
        return rule;
    }

    public static JSONObject toJson(TargetingRule rule) {
        JSONObject o = new JSONObject();
        try {
            o.put("name", rule.name).put("type", rule.type).put("key", rule.key).put("value", rule.value)
                    .put("terms", new JSONArray(rule.terms));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
