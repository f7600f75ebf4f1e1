// Stand-in for the caller-info service's campaign: the apps of one campaign, their clients and packages, dated.
package app.ad.mopub;

import common.CampaignClient;
import core.PackageEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Campaign {
    public Date date = new Date(0L);
    public String info;
    public List<CampaignClient> clients = new ArrayList<>();
    public List<PackageEntry> packages = new ArrayList<>();

    public CampaignClient findClient(String clid) {
        for (CampaignClient client : clients) {
            if (client.clid.equals(clid)) {
                return client;
            }
        }
        return null;
    }

    public Date getDate() {
        return date;
    }

    public Object getInfo() {
        return info;
    }

    public Iterable<PackageEntry> getPackages() {
        return packages;
    }

    public static Campaign fromJson(JSONObject json) throws JSONException {
        Campaign campaign = new Campaign();
        campaign.date = new Date(json.optLong("date", 0L));
        campaign.info = json.optString("info", null);
        JSONArray clients = json.optJSONArray("clients");
        for (int i = 0; clients != null && i < clients.length(); i++) {
            JSONObject c = clients.getJSONObject(i);
            campaign.clients.add(new CampaignClient(c.getString("clid"), c.optLong("timestamp", 0L)));
        }
        JSONArray packages = json.optJSONArray("packages");
        for (int i = 0; packages != null && i < packages.length(); i++) {
            JSONObject p = packages.getJSONObject(i);
            PackageEntry entry = new PackageEntry();
            entry.id = p.optString("id", null);
            entry.clid = p.optString("clid", null);
            entry.apid = p.optString("apid", null);
            campaign.packages.add(entry);
        }
        return campaign;
    }

    public static JSONObject toJson(Campaign campaign) {
        try {
            JSONArray clients = new JSONArray();
            for (CampaignClient c : campaign.clients) {
                clients.put(new JSONObject().put("clid", c.clid).put("timestamp", c.timestamp));
            }
            JSONArray packages = new JSONArray();
            for (PackageEntry p : campaign.packages) {
                packages.put(new JSONObject().put("id", p.id).put("clid", p.clid).put("apid", p.apid));
            }
            return new JSONObject().put("date", campaign.date.getTime()).put("info", campaign.info)
                    .put("clients", clients).put("packages", packages);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
