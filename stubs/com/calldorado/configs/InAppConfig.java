// Stand-in for the caller-info service's in-app config: package list, host-app data, priority state, campaign.
package com.calldorado.configs;

import android.content.SharedPreferences;

import app.ad.mopub.Campaign;
import app.ad.mopub.ScreenPriority;
import com.calldorado.configs.in_app.HostAppDataConfig;
import com.calldorado.ui.settings.data_models.SettingFlag;

import core.PackageListData;

public class InAppConfig {
    public final SharedPreferences prefs;
    public HostAppDataConfig hostAppData;
    public HostAppDataConfig tempHostAppData;
    private PackageListData packageListData;
    private Campaign campaign;

    public InAppConfig(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public PackageListData getPackageListData() {
        return packageListData;
    }

    public void setPackageListData(PackageListData data) {
        packageListData = data;
    }

    public void setHostAppData(HostAppDataConfig data) {
        hostAppData = data;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public void setHostAppEnabled(Object value) { ConfigValues.save("hostAppEnabled", value, false, prefs); }
    public void setHostAppUrl(Object value) { ConfigValues.save("hostAppUrl", value, false, prefs); }
    public void setHostAppInterval(Object value) { ConfigValues.save("hostAppInterval", value, false, prefs); }
    public void setHostAppKeys(Object value) { ConfigValues.save("hostAppKeys", value, false, prefs); }

    public void clearPriorityState() {
        ConfigValues.save("priorityFlag", null, false, prefs);
    }

    /** Keeps the local priority's flag. */
    public void applyPriority(ScreenPriority localPriority, SettingFlag flag) {
        ConfigValues.save("priorityFlag", flag.value, false, prefs);
    }
}
