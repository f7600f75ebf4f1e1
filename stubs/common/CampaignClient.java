// Stand-in for the caller-info service's campaign client: another app of the campaign and when it was last heard from.
package common;

public class CampaignClient {
    public String clid;
    public long timestamp;

    public CampaignClient(String clid, long timestamp) {
        this.clid = clid;
        this.timestamp = timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
