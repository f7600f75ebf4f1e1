// Stand-in for the caller-info service's server config: one reply item, read from the reply's JSON.
package com.calldorado.configs;

import android.content.Context;

import com.calldorado.ui.settings.data_models.Setting;

import org.json.JSONObject;

public class ServerConfig {
    public static int flowIndex;
    public static int flowState;

    public final Context context;
    public JSONObject json = new JSONObject();
    public Setting serverSetting;
    public Integer returnCode = 0;
    public String errorMessage;
    public String accountToken;
    public Integer pollInterval = 0;
    public boolean overrideDebug;
    public int priorityVersion;
    public Object syncInterval;
    public Object layoutVersion;
    public Object uploadLimit;
    public Object featureMask;
    public Object regionCode;
    public Object themeColor;
    public Object wicDelay;
    public Object aftercallDelay;
    public Object headerLayout;
    public Object footerLayout;
    public Object adsEnabled;

    public ServerConfig(Context context) {
        this.context = context;
    }

    public static ServerConfig fromJson(Context context, JSONObject json) {
        ServerConfig config = new ServerConfig(context);
        config.json = json;
        config.returnCode = json.optInt("returnCode", 0);
        config.errorMessage = json.optString("errorMessage", null);
        config.accountToken = json.optString("accountToken", null);
        config.pollInterval = json.optInt("pollInterval", 0);
        config.overrideDebug = json.optBoolean("overrideDebug");
        config.priorityVersion = json.optInt("priorityVersion", 0);
        config.syncInterval = config.opt("syncInterval");
        config.layoutVersion = config.opt("layoutVersion");
        config.uploadLimit = config.opt("uploadLimit");
        config.featureMask = config.opt("featureMask");
        config.regionCode = config.opt("regionCode");
        config.themeColor = config.opt("themeColor");
        config.wicDelay = config.opt("wicDelay");
        config.aftercallDelay = config.opt("aftercallDelay");
        config.headerLayout = config.opt("headerLayout");
        config.footerLayout = config.opt("footerLayout");
        config.adsEnabled = config.opt("adsEnabled");
        return config;
    }

    /** The value under key, or null when the reply has none. */
    public Object opt(String key) {
        return json.isNull(key) ? null : json.opt(key);
    }

    public Integer getRetryCount() { return json.optInt("retryCount", 0); }
    public String getDefaultTitle() { return json.optString("defaultTitle", null); }
    public Integer getRet() { return json.optInt("ret", 0); }
    public int getOptInState() { return json.optInt("optInState", -1); }
    public int getLoadType() { return json.optInt("loadType", 0); }
    public int getAdConfigVersion() { return json.optInt("adConfigVersion", 0); }
    public String getModeSettings() { return json.optString("modeSettings", null); }
    public String getServerUrl() { return json.optString("serverUrl", null); }
    public Object getWicLayout() { return opt("wicLayout"); }
    public String getClientToken() { return json.optString("clientToken", null); }
    public Object getActionOrder() { return opt("actionOrder"); }
    public Object getTabOrder() { return opt("tabOrder"); }
    public Object getReportInterval() { return opt("reportInterval"); }
    public Object getStatsBatchSize() { return opt("statsBatchSize"); }
    public Object getHeartbeatInterval() { return opt("heartbeatInterval"); }
    public Object getAftercallTimeout() { return opt("aftercallTimeout"); }
    public Object getAdTimeout() { return opt("adTimeout"); }
    public Object getAdProvider() { return opt("adProvider"); }
    public Object getStatsEndpoint() { return opt("statsEndpoint"); }
    public Object getSpamThreshold() { return opt("spamThreshold"); }
    public Object getAdRefreshInterval() { return opt("adRefreshInterval"); }
    public Object getAdRetryCount() { return opt("adRetryCount"); }
    public Object getAdLoadDelay() { return opt("adLoadDelay"); }
    public Object getAftercallLayout() { return opt("aftercallLayout"); }
    public Object getWicTimeout() { return opt("wicTimeout"); }
    public Object getServerTime() { return opt("serverTime"); }
    public Object getWicPosition() { return opt("wicPosition"); }
    public Object getAdUnits() { return opt("adUnits"); }
    public Object getAdZones() { return opt("adZones"); }
    public Object getStatsInterval() { return opt("statsInterval"); }
    public Object getStatsBatch() { return opt("statsBatch"); }
    public Object getReengagementDelay() { return opt("reengagementDelay"); }
    public Object getAftercallAdPosition() { return opt("aftercallAdPosition"); }
    public Object getUpdateCheckInterval() { return opt("updateCheckInterval"); }
    public Object getMinSdkVersion() { return opt("minSdkVersion"); }
    public Object getBlockingMode() { return opt("blockingMode"); }
    public Object getAftercallDismissDelay() { return opt("aftercallDismissDelay"); }
    public Object getAdCacheSize() { return opt("adCacheSize"); }
    public Object getEventsEndpoint() { return opt("eventsEndpoint"); }
    public Object getEventsInterval() { return opt("eventsInterval"); }
    public Object getEventsBatchSize() { return opt("eventsBatchSize"); }
    public Object getWicDismissDelay() { return opt("wicDismissDelay"); }
    public Object getAftercallTheme() { return opt("aftercallTheme"); }
    public Object getWicTheme() { return opt("wicTheme"); }
    public Object getAftercallStyle() { return opt("aftercallStyle"); }
    public Object getAftercallBranding() { return opt("aftercallBranding"); }
    public Object getHostAppUrl() { return opt("hostAppUrl"); }
    public Object getHostAppInterval() { return opt("hostAppInterval"); }
    public Object getHostAppKeys() { return opt("hostAppKeys"); }
    public Object getClientTier() { return opt("clientTier"); }
    public Object getPermissionPromptDelay() { return opt("permissionPromptDelay"); }
    public Object getOptInVersion() { return opt("optInVersion"); }
    public Object getEulaUrl() { return opt("eulaUrl"); }
    public Object getPrivacyUrl() { return opt("privacyUrl"); }
    public Object getSupportAddress() { return opt("supportAddress"); }
    public Object getConsentMode() { return opt("consentMode"); }
    public Object getAdNetworks() { return opt("adNetworks"); }
    public Object getAdPlacement() { return opt("adPlacement"); }
    public Object getAdFrequency() { return opt("adFrequency"); }
    public Object getThirdPartyKey() { return opt("thirdPartyKey"); }
    public Object getThirdPartyInterval() { return opt("thirdPartyInterval"); }
    public Object getThirdPartyConsent() { return opt("thirdPartyConsent"); }
    public boolean isAftercallEnabled() { return json.optBoolean("aftercallEnabled"); }
    public boolean isStatsEnabled() { return json.optBoolean("statsEnabled"); }
    public boolean isLocationEnabled() { return json.optBoolean("locationEnabled"); }
    public boolean isCardsEnabled() { return json.optBoolean("cardsEnabled"); }
    public boolean isSearchOnAftercall() { return json.optBoolean("searchOnAftercall"); }
    public boolean isHostAppEnabled() { return json.optBoolean("hostAppEnabled"); }
    public boolean isContactSyncEnabled() { return json.optBoolean("contactSyncEnabled"); }
    public boolean isNativeAdsEnabled() { return json.optBoolean("nativeAdsEnabled"); }
    public boolean isWicEnabled() { return json.optBoolean("wicEnabled"); }
    public boolean isReengagementEnabled() { return json.optBoolean("reengagementEnabled"); }
    public boolean isUserTrackingEnabled() { return json.optBoolean("userTrackingEnabled"); }
    public boolean isDebugLoggingEnabled() { return json.optBoolean("debugLoggingEnabled"); }
    public boolean isBlockingEnabled() { return json.optBoolean("blockingEnabled"); }
    public boolean isAdPreloadEnabled() { return json.optBoolean("adPreloadEnabled"); }
    public boolean isEventsEnabled() { return json.optBoolean("eventsEnabled"); }
    public boolean isCrashReportingEnabled() { return json.optBoolean("crashReportingEnabled"); }
    public boolean isWicMinimized() { return json.optBoolean("wicMinimized"); }
    public boolean isContactsUploadEnabled() { return json.optBoolean("contactsUploadEnabled"); }
    public boolean isCallLogUploadEnabled() { return json.optBoolean("callLogUploadEnabled"); }
    public boolean isPermissionPromptEnabled() { return json.optBoolean("permissionPromptEnabled"); }
    public boolean isAftercallAutoClose() { return json.optBoolean("aftercallAutoClose"); }
    public boolean isThirdPartyEnabled() { return json.optBoolean("thirdPartyEnabled"); }
    public boolean isResetRequested() { return json.optBoolean("resetRequested"); }
    public boolean isClearRequested() { return json.optBoolean("clearRequested"); }
}
