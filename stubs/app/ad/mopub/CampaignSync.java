// Stand-in for the caller-info service's campaign sync: keeps the campaign it was given as the campaign in force.
package app.ad.mopub;

import android.content.Context;

import com.calldorado.CalldoradoApplication;

public class CampaignSync {
    public static void sync(Context context, Campaign campaign) {
        CalldoradoApplication.getInstance(context).getConfigs().getCampaignConfig().setCampaign(campaign);
    }
}
