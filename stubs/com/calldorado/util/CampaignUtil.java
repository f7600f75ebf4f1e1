// Stand-in for the caller-info service's install-referral helpers.
package com.calldorado.util;

import android.content.Context;

public class CampaignUtil {
    public interface ReferralListener {
        void onReferral(String referral);
    }

    private static String referral(Context context) {
        return context.getSharedPreferences("cdo.campaign", Context.MODE_PRIVATE).getString("referral", null);
    }

    /** Hands the stored install referral (null when none) to the listener. */
    public static void getReferral(Context context, ReferralListener listener) {
        listener.onReferral(referral(context));
    }

    /** A user who came through a campaign has a referral. */
    public static boolean isCampaignUser(Context context) {
        return referral(context) != null;
    }

    /** An install with no campaign referral is organic. */
    public static boolean isOrganic(Context context) {
        return !isCampaignUser(context);
    }
}
