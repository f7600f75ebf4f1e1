// Stand-in for the caller-info service's system config: the server-sent values, kept in the preferences.
package com.calldorado.configs;

import android.content.SharedPreferences;

import android.text.TextUtils;

import com.calldorado.data.GoogleSyncData;
import com.calldorado.data.ServerAddresses;

public class SystemConfig {
    public final SharedPreferences prefs;

    public SystemConfig(SharedPreferences prefs) {
        this.prefs = prefs;
        priorityVersion = prefs.getInt("priorityVersion", 0);
        serverAddressesPointer = prefs.getInt("serverAdressesPointer", 0);
    }

    public int priorityVersion;
    public int serverAddressesPointer;

    public void onCommSuccess() { ConfigValues.save("commErrors", 0, false, prefs); }
    public void onCommError() { ConfigValues.save("commErrors", prefs.getInt("commErrors", 0) + 1, false, prefs); }
    public void markReferralReceived() { ConfigValues.save("referralReceived", true, false, prefs); }
    public boolean isStaging() { return prefs.getBoolean("staging", false); }
    public void setStaging(boolean staging) { ConfigValues.save("staging", staging, false, prefs); }
    public void setPriorityVersion(int version) { priorityVersion = version; ConfigValues.save("priorityVersion", version, false, prefs); }
    public int getInitState() { return prefs.getInt("initState", 0); }
    public void setInitState(int state) { ConfigValues.save("initState", state, false, prefs); }
    public boolean isThirdPartyUpdatePending() { return prefs.getBoolean("thirdPartyUpdatePending", false); }
    public void setThirdPartyUpdatePending(boolean pending) { ConfigValues.save("thirdPartyUpdatePending", pending, false, prefs); }
    public String getInstallType() { return prefs.getString("installType", ""); }
    public void setServerAddresses(ServerAddresses addresses) { ConfigValues.save("serverAddresses", addresses.hosts == null ? null : TextUtils.join(",", addresses.hosts), false, prefs); }
    public void setServerAddressesEnabled(boolean enabled) { ConfigValues.save("serverAddressesEnabled", enabled, false, prefs); }
    public void setGoogleSyncData(GoogleSyncData data) { ConfigValues.save("googleSyncData", data == null ? null : data.json, false, prefs); }
    public void setPollInterval(Object value) { ConfigValues.save("pollInterval", value, false, prefs); }
    public void setSyncInterval(Object value) { ConfigValues.save("syncInterval", value, false, prefs); }
    public void setRetryCount(Object value) { ConfigValues.save("retryCount", value, false, prefs); }
    public void setUploadLimit(Object value) { ConfigValues.save("uploadLimit", value, false, prefs); }
    public void setFeatureMask(Object value) { ConfigValues.save("featureMask", value, false, prefs); }
    public void setRegionCode(Object value) { ConfigValues.save("regionCode", value, false, prefs); }
    public void setReportInterval(Object value) { ConfigValues.save("reportInterval", value, false, prefs); }
    public void setStatsBatchSize(Object value) { ConfigValues.save("statsBatchSize", value, false, prefs); }
    public void setHeartbeatInterval(Object value) { ConfigValues.save("heartbeatInterval", value, false, prefs); }
    public void setLocationEnabled(Object value) { ConfigValues.save("locationEnabled", value, false, prefs); }
    public void setSpamThreshold(Object value) { ConfigValues.save("spamThreshold", value, false, prefs); }
    public void setContactSyncEnabled(Object value) { ConfigValues.save("contactSyncEnabled", value, false, prefs); }
    public void setServerUrl(Object value) { ConfigValues.save("serverUrl", value, false, prefs); }
    public void setOptIn(Object value) { ConfigValues.save("optIn", value, false, prefs); }
    public void setServerTime(Object value) { ConfigValues.save("serverTime", value, false, prefs); }
    public void setLastConfigTime(Object value) { ConfigValues.save("lastConfigTime", value, false, prefs); }
    public void setReengagementEnabled(Object value) { ConfigValues.save("reengagementEnabled", value, false, prefs); }
    public void setReengagementDelay(Object value) { ConfigValues.save("reengagementDelay", value, false, prefs); }
    public void setDebugLoggingEnabled(Object value) { ConfigValues.save("debugLoggingEnabled", value, false, prefs); }
    public void setUpdateCheckInterval(Object value) { ConfigValues.save("updateCheckInterval", value, false, prefs); }
    public void setMinSdkVersion(Object value) { ConfigValues.save("minSdkVersion", value, false, prefs); }
    public void setBlockingEnabled(Object value) { ConfigValues.save("blockingEnabled", value, false, prefs); }
    public void setBlockingMode(Object value) { ConfigValues.save("blockingMode", value, false, prefs); }
    public void setContactsUploadEnabled(Object value) { ConfigValues.save("contactsUploadEnabled", value, false, prefs); }
    public void setCallLogUploadEnabled(Object value) { ConfigValues.save("callLogUploadEnabled", value, false, prefs); }
    public void setPermissionPromptEnabled(Object value) { ConfigValues.save("permissionPromptEnabled", value, false, prefs); }
    public void setPermissionPromptDelay(Object value) { ConfigValues.save("permissionPromptDelay", value, false, prefs); }
    public void setOptInVersion(Object value) { ConfigValues.save("optInVersion", value, false, prefs); }
    public void setEulaUrl(Object value) { ConfigValues.save("eulaUrl", value, false, prefs); }
    public void setPrivacyUrl(Object value) { ConfigValues.save("privacyUrl", value, false, prefs); }
    public void setSupportAddress(Object value) { ConfigValues.save("supportAddress", value, false, prefs); }
    public void setConsentMode(Object value) { ConfigValues.save("consentMode", value, false, prefs); }
    public void setThirdPartyEnabled(Object value) { ConfigValues.save("thirdPartyEnabled", value, false, prefs); }
    public void setThirdPartyKey(Object value) { ConfigValues.save("thirdPartyKey", value, false, prefs); }
    public void setThirdPartyInterval(Object value) { ConfigValues.save("thirdPartyInterval", value, false, prefs); }
    public void setThirdPartyConsent(Object value) { ConfigValues.save("thirdPartyConsent", value, false, prefs); }
    public void setUpdatePending(Object value) { ConfigValues.save("updatePending", value, false, prefs); }
    public void setPendingAction(Object value) { ConfigValues.save("pendingAction", value, false, prefs); }
    public void setTopPriorityPackage(Object value) { ConfigValues.save("topPriorityPackage", value, false, prefs); }
}
