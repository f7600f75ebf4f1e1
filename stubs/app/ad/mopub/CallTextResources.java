// Stand-in for the caller-info service's caller-info texts ("xxx" stands for the caller).
package app.ad.mopub;

import android.content.Context;

public class CallTextResources {
    private static CallTextResources instance;

    public String dailyCallCountText = "Calls with xxx today: ";
    public String weeklyCallCountText = "Calls with xxx this week: ";
    public String monthlyCallCountText = "Calls with xxx this month: ";
    public String dailyCallDurationText = "Talk time with xxx today: ";
    public String weeklyCallDurationText = "Talk time with xxx this week: ";
    public String monthlyCallDurationText = "Talk time with xxx this month: ";
    public String totalCallDurationText = "Total talk time with xxx: ";
    public String consentRevokedText = "Consent revoked: ## - data deleted";

    public static synchronized CallTextResources getInstance(Context context) {
        if (instance == null) {
            instance = new CallTextResources();
        }
        return instance;
    }
}
