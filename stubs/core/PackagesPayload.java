// Stand-in for the caller-info service's pacemaker payload: a screen priority and a campaign.
package core;

import app.ad.mopub.Campaign;
import app.ad.mopub.ScreenPriority;

import org.json.JSONException;
import org.json.JSONObject;

public class PackagesPayload {
    private ScreenPriority screenPrio;
    private Campaign campaign;

    public static PackagesPayload fromJson(JSONObject json) {
        PackagesPayload payload = new PackagesPayload();
        try {
            JSONObject prio = json.optJSONObject("screenPrio");
            payload.screenPrio = prio == null ? null : ScreenPriority.fromJson(prio);
            JSONObject campaign = json.optJSONObject("campaign");
            payload.campaign = campaign == null ? null : Campaign.fromJson(campaign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    public ScreenPriority getScreenPrio() {
        return screenPrio;
    }

    public Campaign getCampaign() {
        return campaign;
    }
}
