// Stand-in for the caller-info service's campaign config: the campaign kept as JSON in the preferences.
package com.calldorado.configs;

import android.content.SharedPreferences;

import app.ad.mopub.Campaign;

import org.json.JSONException;
import org.json.JSONObject;

public class CampaignConfig {
    public final SharedPreferences prefs;

    public CampaignConfig(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public Campaign getCampaign() {
        String json = prefs.getString("campaign", null);
        try {
            return json == null ? null : Campaign.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void setCampaign(Campaign campaign) {
        ConfigValues.save("campaign", campaign == null ? null : Campaign.toJson(campaign).toString(), true, prefs);
    }
}
