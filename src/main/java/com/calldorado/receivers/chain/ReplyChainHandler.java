/*
 * Processes the COMM_END broadcast that carries a server reply and applies its contents to the
 * SDK's stores. handleIntent ignores replies whose sender id differs from the app's clid and
 * passes every other action to the next handler in the chain. A matching reply is Base64-decoded,
 * decrypted, parsed as JSON and turned into a list of model objects. processReply then dispatches
 * each object by its runtime type to configs, targeting, search handling, host-app data, campaign
 * sync or screen-priority handling. Search replies and error replies share the static lock and
 * searchInProgress flag with threads waiting for a search result.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.ad.mopub.BroadcastSender;
import app.ad.mopub.Campaign;
import app.ad.mopub.CampaignSync;
import app.ad.mopub.Logger;
import core.PackageEntry;
import core.PackageListData;
import app.ad.mopub.ScreenPrioManager;
import app.ad.mopub.ScreenPriority;
import app.ad.mopub.SettingsPackage;
import app.ad.mopub.TriggerSender;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.CalldoradoEventsManager;
import com.calldorado.ThirdPartyLibraries;
import com.calldorado.ad.AdRefresher;
import com.calldorado.ad.Targeting;
import com.calldorado.ad.data_models.HistoricData;
import com.calldorado.ad.data_models.NameListsData;
import com.calldorado.ad.data_models.TargetingData;
import com.calldorado.configs.ClientConfig;
import com.calldorado.configs.ConfigValues;
import com.calldorado.configs.Configs;
import com.calldorado.configs.DebugConfig;
import com.calldorado.configs.InAppConfig;
import com.calldorado.configs.ServerConfig;
import com.calldorado.configs.SystemConfig;
import com.calldorado.configs.in_app.HostAppData;
import com.calldorado.configs.in_app.HostAppDataConfig;
import com.calldorado.data.Country;
import com.calldorado.data.GoogleSyncData;
import com.calldorado.data.ServerAddresses;
import com.calldorado.search.Search;
import com.calldorado.search.manual_search.ManualSearchHandler;
import com.calldorado.services.GoogleSyncService;
import com.calldorado.services.scraping.DataUtilityService;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.aftercall.card_list.CardListData;
import com.calldorado.ui.aftercall.follow_up_list.FollowUpList;
import com.calldorado.ui.settings.SettingsHandler;
import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.Setting2;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.ui.settings.data_models.FlagSet;
import com.calldorado.ui.shared_wic_aftercall.viewpager.ViewPagerData;
import com.calldorado.util.Base64Util;
import com.calldorado.util.CampaignUtil;
import com.calldorado.util.DeviceUtil;
import com.calldorado.util.EncryptionUtil;
import com.calldorado.util.JsonUtil;
import com.calldorado.util.NotificationUtil;
import com.calldorado.util.PermissionsUtil;
import com.calldorado.util.TelephonyUtil;
import com.calldorado.util.xml.CalldoradoXML;
import com.calldorado.util.xml.XMLAttributes;

import generated.text.concat.log.ConcatLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Link in the intent-handler chain that consumes COMM_END replies itself and forwards any other
 * action to nextHandler. The per-type work is split across processReply, mergeHostAppData,
 * processPrioritySettings, notifySearchReady and processPackageInfo, which all read and write the
 * application's Configs.
 */
public class ReplyChainHandler extends ChainIntentHandler {

    /**
     * Byte table read by decode: after the first output byte, each further byte is the previous
     * one plus one table entry minus 8. The decode calls in processReply and
     * processPrioritySettings rebuild a class name and a method name from it, so any change to an
     * entry changes those names.
     */
    public static final byte[] ENCODED = {92, -91, -127, 21, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    /**
     * Masked with 5 to get the seed that decode uses for the class name in both reflective calls.
     */
    public static final int DECODE_SEED = 195;
    /**
     * Used as the log tag, and with a suffix as the label passed to setSearch and setWicSearch.
     */
    public static final String TAG = ReplyChainHandler.class.getSimpleName();

    public ReplyChainHandler(Context context) {
        super(context);
    }

    /**
     * Rethrows any Throwable, checked ones included, without declaring it. T is inferred as an
     * unchecked type at the call site and the cast is unchecked, so the original object propagates
     * unchanged. Writing it as throw sneakyThrow(x) lets the compiler see that the enclosing
     * method ends there.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Only COMM_END is handled here, and handling it ends the chain for that intent. Every other
     * action goes unchanged to nextHandler, or is dropped when there is none.
     */
    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.COMM_END")) {
            Logger.debug(TAG, " processing intent ...");
            // The intent is stored on the shared field before any check, so it is kept even when
            // the reply is later ignored.
            this.currentIntent = intent;
            JSONObject object = null;
            String senderClid;
            // Without a senderClidInit extra, senderClid is null and the reply is ignored at the
            // clid check below.
            try {
                senderClid = intent.getStringExtra("senderClidInit");
            } catch (Exception e) {
                Logger.debug(TAG, "No senderPid - old client");
                senderClid = null;
            }
            // A reply is processed only when the sender id equals this app's clid. A broadcast
            // answering another SDK instance, or one with no sender id, is logged and dropped
            // without reaching the next handler.
            if (senderClid != null && senderClid.equals(this.app.getConfigs().getClientConfig().getClid())) {
                String errorString = intent.getStringExtra("errorString");
                String replyList = intent.getStringExtra("replyList");
                Logger.debug(TAG, "processReply()     errorString = " + errorString);
                // Starts empty, so a reply with an error string, no reply list or an empty one
                // reaches processReply with nothing to apply and takes its error path.
                ArrayList list = new ArrayList<>();
                if (errorString == null && replyList != null) {
                    try {
                        if (!replyList.isEmpty()) {
                            // The reply text is treated as UTF-8 Base64. Its decoded bytes are
                            // decrypted into a JSON string. If decryption gives null, nothing is
                            // parsed and the list stays empty.
                            String decrypted = EncryptionUtil.decrypt(Base64Util.decode(replyList.getBytes("UTF-8")));
                            if (decrypted != null) {
                                try {
                                    // A JSONException is only printed and leaves object null.
                                    // Parsing then proceeds with that null.
                                    object = new JSONObject(decrypted);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (object != null) {
                                    Logger.verbose(TAG + " res", object.toString(4));
                                }
                                // Builds the typed object list that processReply dispatches on,
                                // e.g. ServerConfig, Search, Campaign or plain String commands.
                                list = JsonUtil.parseReply(this.context, object);
                                DebugConfig debugConfig = CalldoradoApplication.getInstance(this.context).getConfigs().getDebugConfig();
                                // The decrypted reply is kept in memory and persisted in the debug
                                // config's preferences under serverConfigForDebug, where a debug
                                // view can read it later.
                                debugConfig.serverConfigForDebug = decrypted;
                                ConfigValues.save("serverConfigForDebug", decrypted, true, debugConfig.prefs);
                            }
                        }
                    } catch (IOException e) {
                        // Decode, decrypt and parse failures are printed and swallowed. Whatever
                        // list was built before the failure is still passed on below.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for both success and failure. processReply itself decides which path
                // applies from errorString and the list.
                processReply(errorString, list, intent);
                return;
            }
            Logger.debug(TAG, "SenderGuidInit (" + senderClid + ") != Application bndi (" + this.app.getConfigs().getClientConfig().getClid() + "). Ignore");
            return;
        }
        // Chain-of-responsibility hand-off for actions other than COMM_END.
        ChainIntentHandler chainIntentHandler = this.nextHandler;
        if (chainIntentHandler != null) {
            chainIntentHandler.handleIntent(intent);
        }
    }

    /**
     * Applies one decoded reply. With no error and a non-empty list, each element is handled by
     * its runtime type and the trigger check runs at the end. Otherwise the comm error is recorded
     * and search waiters are released. Any Throwable, including one from a reflective call, stops
     * the loop, so the remaining elements are not applied, and it is rethrown unchecked.
     */
    public final void processReply(String errorString, List<Object> list, Intent intent) {
        try {
            Logger.trace(TAG);
            // Success needs all three conditions. A null error with an empty list still counts as
            // a failure.
            if (errorString == null && list != null && list.size() != 0) {
                Logger.debug(TAG, "comm ok ");
                // The comm success is recorded before any element is looked at, so it holds even
                // if an element later fails with a non-zero return code.
                this.app.getConfigs().getSystemConfig().onCommSuccess();
                // Each branch ends with continue, so an element is handled by the first matching
                // type only. A String that matches no command is simply skipped.
                for (Object next : list) {
                    if (next instanceof ServerConfig) {
                        ServerConfig serverConfig = (ServerConfig) next;
                        Logger.debug(TAG, "return code: " + serverConfig.returnCode);
                        String tag = TAG;
                        StringBuilder sb = new StringBuilder("package name: ");
                        Context ctx = this.context;
                        String message;
                        String packageName;
                        // Reflective call through encoded names
                        try {
                            // The class-name seed is DECODE_SEED masked with 5. The method-name
                            // seed below is the last entry of ENCODED.
                            byte classSeed = (byte) (DECODE_SEED & 5);
                            Class<?> contextClass = Class.forName(decode(classSeed, classSeed, classSeed));
                            byte methodSeed = ENCODED[38];
                            String methodName = decode(methodSeed, methodSeed, methodSeed);
                            message = null;
                            // Calls the decoded no-argument method on the context and casts its
                            // result to String. The value is logged after "package name: ".
                            packageName = (String) contextClass.getMethod(methodName).invoke(ctx);
                        } catch (Throwable th) {
                            // For an InvocationTargetException, the exception thrown by the
                            // invoked method itself is rethrown. Any other failure is rethrown as
                            // is. Both end the whole reply via the outer catch.
                            Throwable cause = th.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw th;
                        }
                        Logger.debug(tag, sb.append(packageName).toString());
                        // A non-zero return code rejects this config. A message is logged and
                        // toasted, and none of the settings below are applied for it.
                        if (serverConfig.returnCode.intValue() != 0) {
                            int code = serverConfig.returnCode.intValue();
                            String title;
                            // Code 11, code 99 and codes 13 to 16 get a title and message. For 99
                            // the message text comes from the server. Any other code leaves both
                            // title and message null.
                            if (code != 11) {
                                if (code != 99) {
                                    switch (code) {
                                        case 13:
                                            message = "Package name already in use by another calldorado account!";
                                            title = "Calldorado";
                                            break;
                                        case 14:
                                            message = "Invalid account id";
                                            title = "Calldorado";
                                            break;
                                        case 15:
                                            message = "Invalid distributor id";
                                            title = "Calldorado";
                                            break;
                                        case 16:
                                            message = "Tampering detected!";
                                            title = "Calldorado";
                                            break;
                                        default:
                                            title = null;
                                            break;
                                    }
                                } else {
                                    message = serverConfig.errorMessage;
                                    title = "Calldorado";
                                }
                            } else {
                                message = "Invalid binary id";
                                title = "Calldorado";
                            }
                            Logger.error(TAG, message);
                            DeviceUtil.printDeviceInfo();
                            // Duration 1 is Toast.LENGTH_LONG. DeviceUtil.printDeviceInfo runs
                            // before it so the device details sit next to the error in the log.
                            Toast.makeText(this.context, title + " - " + message, 1).show();
                            continue;
                        }
                        Configs configs = this.app.getConfigs();
                        // Account token and poll interval are applied before the debug check, so
                        // they update even when the rest of the config is ignored.
                        configs.getClientConfig().setAccountToken(serverConfig.accountToken);
                        this.app.getConfigs().getSystemConfig().setPollInterval(serverConfig.pollInterval.intValue());
                        // A config set by hand in the debug dialog takes precedence. A server
                        // config is applied over it only when the server sets overrideDebug.
                        if (configs.getDebugConfig().isDebugConfigSet() && !serverConfig.overrideDebug) {
                            Logger.error(TAG, "Debug config is set in the debug dialog and a new conf is received from the server, the new conf is ignored");
                            continue;
                        }
                        // The new priority version is stored first, and then compared with the
                        // version of the stored package list.
                        if (serverConfig.priorityVersion != configs.getSystemConfig().priorityVersion) {
                            configs.getSystemConfig().setPriorityVersion(serverConfig.priorityVersion);
                            // When there is no package list, or its version equals the new
                            // priority version, the list is replaced by an empty one.
                            // packageRemovedOrCleared is also reset, and processPrioritySettings
                            // reads that flag.
                            if (configs.getInAppConfig().getPackageListData() == null || configs.getSystemConfig().priorityVersion == configs.getInAppConfig().getPackageListData().getVersion()) {
                                PackageListData packageListData = new PackageListData();
                                packageListData.setPackages(new ArrayList<String>());
                                configs.getInAppConfig().setPackageListData(packageListData);
                                PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("packageRemovedOrCleared", false).apply();
                            }
                        }
                        configs.getSystemConfig().setSyncInterval(serverConfig.syncInterval);
                        configs.getLayoutConfig().setLayoutVersion(serverConfig.layoutVersion);
                        configs.getSystemConfig().setRetryCount(serverConfig.getRetryCount().intValue());
                        configs.getSystemConfig().setUploadLimit(serverConfig.uploadLimit);
                        configs.getSystemConfig().setFeatureMask(serverConfig.featureMask);
                        configs.getSystemConfig().setRegionCode(serverConfig.regionCode);
                        configs.getLayoutConfig().setThemeColor(serverConfig.themeColor);
                        configs.getWicConfig().setWicDelay(serverConfig.wicDelay);
                        configs.getAftercallConfig().setAftercallDelay(serverConfig.aftercallDelay);
                        configs.getLayoutConfig().setHeaderLayout(serverConfig.headerLayout);
                        configs.getLayoutConfig().setFooterLayout(serverConfig.footerLayout);
                        configs.getSdkConfig().setAdsEnabled(serverConfig.adsEnabled);
                        // The server's default title is used only when no custom title exists and
                        // the device language is English. A title already set is left alone.
                        if ((configs.getLayoutConfig().customTitle == null || configs.getLayoutConfig().customTitle.length() == 0)
                                && Locale.getDefault().getLanguage().equals("en")) {
                            configs.getLayoutConfig().setCustomTitle(serverConfig.getDefaultTitle());
                        }
                        configs.getSystemConfig().setReportInterval(serverConfig.getReportInterval());
                        configs.getSystemConfig().setStatsBatchSize(serverConfig.getStatsBatchSize());
                        configs.getSystemConfig().setHeartbeatInterval(serverConfig.getHeartbeatInterval());
                        configs.getAftercallConfig().setAftercallTimeout(serverConfig.getAftercallTimeout());
                        configs.getSdkConfig().setAdTimeout(serverConfig.getAdTimeout());
                        configs.getAftercallConfig().setAftercallEnabled(serverConfig.isAftercallEnabled());
                        configs.getStatsConfig().setStatsEnabled(serverConfig.isStatsEnabled());
                        configs.getSystemConfig().setLocationEnabled(serverConfig.isLocationEnabled());
                        configs.getAftercallConfig().setCardsEnabled(serverConfig.isCardsEnabled());
                        configs.getAftercallConfig().setSearchOnAftercall(serverConfig.isSearchOnAftercall());
                        configs.getInAppConfig().setHostAppEnabled(serverConfig.isHostAppEnabled());
                        configs.getWicConfig().setWicLayout(serverConfig.getWicLayout());
                        configs.getSdkConfig().setAdProvider(serverConfig.getAdProvider());
                        configs.getStatsConfig().setStatsEndpoint(serverConfig.getStatsEndpoint());
                        configs.getSystemConfig().setSpamThreshold(serverConfig.getSpamThreshold());
                        configs.getSystemConfig().setContactSyncEnabled(serverConfig.isContactSyncEnabled());
                        configs.getSdkConfig().setAdRefreshInterval(serverConfig.getAdRefreshInterval());
                        configs.getSdkConfig().setAdRetryCount(serverConfig.getAdRetryCount());
                        configs.getSdkConfig().setAdLoadDelay(serverConfig.getAdLoadDelay());
                        configs.getLayoutConfig().setActionOrder(serverConfig.getActionOrder());
                        configs.getLayoutConfig().setTabOrder(serverConfig.getTabOrder());
                        configs.getAftercallConfig().setAftercallLayout(serverConfig.getAftercallLayout());
                        configs.getSdkConfig().setNativeAdsEnabled(serverConfig.isNativeAdsEnabled());
                        // Card test mode is checked after the server values are set, so its fixed
                        // action and tab orders overwrite what the server sent.
                        if (configs.getDebugConfig().isCardTestMode()) {
                            configs.getLayoutConfig().setActionOrder("calendarlauncher,sms,native,reminder,mutemic,muteringtone");
                            configs.getLayoutConfig().setTabOrder("native,cards,sms,native,reminder,more");
                        }
                        if (serverConfig.getWicLayout() != null) {
                            configs.getWicConfig().setWicLayout(serverConfig.getWicLayout());
                        }
                        // The server URL is replaced only when the reply carries one. A missing
                        // value keeps the previous URL.
                        if (serverConfig.getServerUrl() != null) {
                            configs.getSystemConfig().setServerUrl(serverConfig.getServerUrl());
                        }
                        // -1 leaves the opt-in state untouched. 0 sets opt-in to false, and any
                        // other value sets it to true. For example, 2 gives true.
                        if (serverConfig.getOptInState() != -1) {
                            int optInState = serverConfig.getOptInState();
                            if (optInState != 0) {
                                if (optInState != 1) {
                                    configs.getSystemConfig().setOptIn(true);
                                } else {
                                    configs.getSystemConfig().setOptIn(true);
                                }
                            } else {
                                configs.getSystemConfig().setOptIn(false);
                            }
                        }
                        // Moves the init state from 0 to 1 on the first accepted config. Any other
                        // state is kept.
                        if (this.app.getConfigs().getSystemConfig().getInitState() == 0) {
                            this.app.getConfigs().getSystemConfig().setInitState(1);
                        }
                        configs.getWicConfig().setWicEnabled(serverConfig.isWicEnabled());
                        configs.getWicConfig().setWicTimeout(serverConfig.getWicTimeout());
                        configs.getSystemConfig().setServerTime(serverConfig.getServerTime());
                        if (serverConfig.getClientToken() != null) {
                            configs.getClientConfig().setClientToken(serverConfig.getClientToken());
                        }
                        configs.getWicConfig().setWicPosition(serverConfig.getWicPosition());
                        configs.getSdkConfig().setAdUnits(serverConfig.getAdUnits());
                        configs.getSystemConfig().setLastConfigTime(System.currentTimeMillis());
                        Logger.debug(TAG, "procesConfig() serverConfig.getRet() = " + serverConfig.getRet() + ", getCfgSrvHandshake() = " + this.app.getConfigs().getClientConfig().getCfgSrvHandshake());
                        // The first accepted config with ret 0 completes the handshake. The flag
                        // set here means onLoadingFinished and the handshake stats are not
                        // repeated on later configs.
                        if (serverConfig.getRet().intValue() == 0 && !this.app.getConfigs().getClientConfig().getCfgSrvHandshake()) {
                            this.app.getConfigs().getClientConfig().setCfgSrvHandshake(true);
                            configs.getClientConfig().markHandshakeDone();
                            CalldoradoEventsManager.getInstance().onLoadingFinished(this.context);
                            SharedPreferences sharedPreferences = this.context.getSharedPreferences("conversion_prefs", Context.MODE_PRIVATE);
                            // The first-handshake stats are sent once per install, tracked by
                            // firstHandshakeSent in conversion_prefs, and only while stats are
                            // active. The campaign variant is sent in addition when the install is
                            // not organic.
                            if (!sharedPreferences.getBoolean("firstHandshakeSent", false) && configs.getStatsConfig().isStatsActive()) {
                                if (!CampaignUtil.isOrganic(this.context)) {
                                    StatsReceiver.broadcastStats(this.context, "sdk_first_handshake_campaign", null);
                                }
                                StatsReceiver.broadcastStats(this.context, "sdk_first_handshake", null);
                                // commit writes synchronously, so the flag is on disk before
                                // anything later can check it again.
                                sharedPreferences.edit().putBoolean("firstHandshakeSent", true).commit();
                                // Dark mode is reported only on Android 10 and above, where the
                                // night bit of uiMode reflects the system dark theme.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                        && (this.context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                                    Calldorado.sendStatEvent(this.context, "dark_mode_enabled");
                                }
                            }
                        }
                        configs.getSdkConfig().setAdZones(serverConfig.getAdZones());
                        AdRefresher.refresh(this.context);
                        configs.getStatsConfig().setStatsInterval(serverConfig.getStatsInterval());
                        configs.getStatsConfig().setStatsBatch(serverConfig.getStatsBatch());
                        configs.getSystemConfig().setReengagementEnabled(serverConfig.isReengagementEnabled());
                        configs.getSystemConfig().setReengagementDelay(serverConfig.getReengagementDelay());
                        // The comparison has to run before setLoadType. Otherwise the old value
                        // would already be overwritten and no change would ever be seen.
                        boolean loadTypeChanged = configs.getSdkConfig().getLoadType() != serverConfig.getLoadType();
                        configs.getSdkConfig().setLoadType(serverConfig.getLoadType());
                        Logger.debug(TAG, "SDK loadtype=" + configs.getSdkConfig().getLoadType() + ", new loadtype=" + loadTypeChanged);
                        if (loadTypeChanged) {
                            // Load type 4 sends INIT_SDK_INTENT. Load type 3 empties the
                            // application's pending items, since removeAll with the list itself
                            // removes every element. Other load types get no extra action.
                            if (configs.getSdkConfig().getLoadType() == 4) {
                                CalldoradoApplication.sendSdkIntent(this.context, "INIT_SDK_INTENT");
                            } else if (configs.getSdkConfig().getLoadType() == 3) {
                                ArrayList pendingItems = CalldoradoApplication.getInstance(this.context).getPendingItems();
                                pendingItems.removeAll(pendingItems);
                            }
                        }
                        // Compared before the new version is stored. The config observer is told
                        // only when the ad config version actually moved.
                        boolean adConfigVersionChanged = serverConfig.getAdConfigVersion() != configs.getSdkConfig().getAdConfigVersion();
                        configs.getSdkConfig().setAdConfigVersion(serverConfig.getAdConfigVersion());
                        if (adConfigVersionChanged) {
                            this.app.getConfigObserver().onConfigChanged(configs);
                        }
                        configs.getStatsConfig().setUserTrackingEnabled(serverConfig.isUserTrackingEnabled());
                        configs.getAftercallConfig().setAftercallAdPosition(serverConfig.getAftercallAdPosition());
                        configs.getAftercallConfig().setAftercallAdPosition(serverConfig.getAftercallAdPosition());
                        configs.getSystemConfig().setDebugLoggingEnabled(serverConfig.isDebugLoggingEnabled());
                        configs.getSystemConfig().setUpdateCheckInterval(serverConfig.getUpdateCheckInterval());
                        configs.getSystemConfig().setMinSdkVersion(serverConfig.getMinSdkVersion());
                        configs.getSystemConfig().setBlockingEnabled(serverConfig.isBlockingEnabled());
                        configs.getSystemConfig().setBlockingMode(serverConfig.getBlockingMode());
                        configs.getAftercallConfig().setAftercallDismissDelay(serverConfig.getAftercallDismissDelay());
                        configs.getSdkConfig().setAdCacheSize(serverConfig.getAdCacheSize());
                        configs.getSdkConfig().setAdPreloadEnabled(serverConfig.isAdPreloadEnabled());
                        configs.getSystemConfig().setBlockingEnabled(serverConfig.isBlockingEnabled());
                        configs.getSystemConfig().setBlockingMode(serverConfig.getBlockingMode());
                        configs.getAftercallConfig().setAftercallDismissDelay(serverConfig.getAftercallDismissDelay());
                        configs.getSdkConfig().setAdCacheSize(serverConfig.getAdCacheSize());
                        configs.getSdkConfig().setAdPreloadEnabled(serverConfig.isAdPreloadEnabled());
                        configs.getStatsConfig().setEventsEnabled(serverConfig.isEventsEnabled());
                        configs.getStatsConfig().setEventsEndpoint(serverConfig.getEventsEndpoint());
                        configs.getStatsConfig().setEventsInterval(serverConfig.getEventsInterval());
                        configs.getStatsConfig().setEventsBatchSize(serverConfig.getEventsBatchSize());
                        configs.getStatsConfig().setCrashReportingEnabled(serverConfig.isCrashReportingEnabled());
                        configs.getWicConfig().setWicMinimized(serverConfig.isWicMinimized());
                        configs.getWicConfig().setWicDismissDelay(serverConfig.getWicDismissDelay());
                        configs.getAftercallConfig().setAftercallTheme(serverConfig.getAftercallTheme());
                        configs.getWicConfig().setWicTheme(serverConfig.getWicTheme());
                        configs.getAftercallConfig().setAftercallStyle(serverConfig.getAftercallStyle());
                        configs.getAftercallConfig().setAftercallBranding(serverConfig.getAftercallBranding());
                        configs.getInAppConfig().setHostAppUrl(serverConfig.getHostAppUrl());
                        configs.getInAppConfig().setHostAppInterval(serverConfig.getHostAppInterval());
                        configs.getInAppConfig().setHostAppKeys(serverConfig.getHostAppKeys());
                        configs.getClientConfig().setClientTier(serverConfig.getClientTier());
                        configs.getSystemConfig().setContactsUploadEnabled(serverConfig.isContactsUploadEnabled());
                        configs.getSystemConfig().setCallLogUploadEnabled(serverConfig.isCallLogUploadEnabled());
                        configs.getSystemConfig().setPermissionPromptEnabled(serverConfig.isPermissionPromptEnabled());
                        configs.getSystemConfig().setPermissionPromptDelay(serverConfig.getPermissionPromptDelay());
                        configs.getSystemConfig().setOptInVersion(serverConfig.getOptInVersion());
                        configs.getSystemConfig().setEulaUrl(serverConfig.getEulaUrl());
                        configs.getSystemConfig().setPrivacyUrl(serverConfig.getPrivacyUrl());
                        configs.getSystemConfig().setSupportAddress(serverConfig.getSupportAddress());
                        configs.getSystemConfig().setConsentMode(serverConfig.getConsentMode());
                        configs.getSdkConfig().setAdNetworks(serverConfig.getAdNetworks());
                        configs.getSdkConfig().setAdPlacement(serverConfig.getAdPlacement());
                        configs.getSdkConfig().setAdFrequency(serverConfig.getAdFrequency());
                        configs.getAftercallConfig().setAftercallAutoClose(serverConfig.isAftercallAutoClose());
                        // The third-party values are taken only when the library is integrated and
                        // an update is pending. Clearing the pending flag means a later config
                        // does not overwrite them until another update is requested.
                        if (ThirdPartyLibraries.isIntegrated(this.context) && configs.getSystemConfig().isThirdPartyUpdatePending()) {
                            configs.getSystemConfig().setThirdPartyEnabled(serverConfig.isThirdPartyEnabled());
                            configs.getSystemConfig().setThirdPartyKey(serverConfig.getThirdPartyKey());
                            configs.getSystemConfig().setThirdPartyInterval(serverConfig.getThirdPartyInterval());
                            configs.getSystemConfig().setThirdPartyConsent(serverConfig.getThirdPartyConsent());
                            configs.getSystemConfig().setThirdPartyUpdatePending(false);
                        }
                        // On a fresh install without the required permissions, a permission
                        // request is started with the permission list from the stats config.
                        if (configs.getSystemConfig().getInstallType().equals("install") && !PermissionsUtil.hasRequiredPermissions(this.context)) {
                            PermissionsUtil.requestPermissions(this.context, configs.getStatsConfig().getPermissionList());
                        }
                        // For an update install, the pending-update flag is cleared once a config
                        // has been accepted.
                        if (configs.getSystemConfig().getInstallType().equals("update")) {
                            configs.getSystemConfig().setUpdatePending(false);
                        }
                        // Mode settings are semicolon-separated key=value pairs. For example,
                        // "default=2;locked=1" sets default mode 2 and locked mode 1, and an entry
                        // whose text contains neither word is ignored.
                        if (!TextUtils.isEmpty(serverConfig.getModeSettings())) {
                            try {
                                for (String entry : serverConfig.getModeSettings().split(";")) {
                                    // An entry with no '=' or a non-numeric value throws. The
                                    // single catch around the loop then logs it and skips every
                                    // entry after it.
                                    int mode = Integer.valueOf(entry.split("=")[1]).intValue();
                                    if (entry.contains("default")) {
                                        configs.getWicConfig().setDefaultMode(mode);
                                    } else if (entry.contains("locked")) {
                                        configs.getWicConfig().setLockedMode(mode);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, e.getMessage());
                            }
                        }
                        NotificationUtil.refreshChannels(this.context);
                        NotificationUtil.applyConfig(configs);
                        // Schedules the next update after all config values are stored, so it sees
                        // the new intervals.
                        this.app.getUpdateScheduler().scheduleUpdate(this.context, "endreceiver config");
                        configs.getSystemConfig().setPendingAction("");
                        // A reset request only sets a flag for later handling. A clear request
                        // wipes the client data right away.
                        if (serverConfig.isResetRequested()) {
                            configs.getClientConfig().setResetRequired(true);
                        }
                        if (serverConfig.isClearRequested()) {
                            configs.getClientConfig().clearClientData();
                        }
                        continue;
                    }
                    // Search results take one of two paths. A manual search is answered through
                    // ManualSearchHandler. Otherwise the result is stored under the lock and
                    // waiting threads are woken.
                    if (next instanceof Search) {
                        Logger.debug(TAG, "reply = " + list);
                        Search search = (Search) next;
                        PhoneStateReceiver.saveInvestigationTime(this.context, "INVESTIGATION_KEY_SERVER_RESULT");
                        // isAb is read from the optional requestBundle extra and is false when the
                        // bundle is missing. It is only logged.
                        boolean isAbSearch = intent.getBundleExtra("requestBundle") != null
                                ? intent.getBundleExtra("requestBundle").getBoolean("isAb", false) : false;
                        boolean searchFromWic = intent.getBooleanExtra("searchFromWic", false);
                        Logger.debug(TAG, "search obj = " + search.toString() + " return val : " + search.returnValue + ", isAbSearch:" + isAbSearch);
                        CalldoradoApplication application = CalldoradoApplication.getInstance(this.context);
                        // Ties the reply to the number that was searched, then stores the reply's
                        // phone number as the current call number.
                        Search.assignNumber(application.getCallData().searchNumber, search);
                        application.getCallData().setNumber(search.getPhoneNumber());
                        Configs configs = application.getConfigs();
                        Logger.debug(TAG, "cfg.isManualSearch()=" + configs.getStatsSettings().manualSearch);
                        // Manual search stores the result in the WIC config when it came from the
                        // WIC and in stats settings otherwise. It clears searchInProgress here
                        // without taking the lock.
                        if (configs.getStatsSettings().manualSearch) {
                            if (search.getContacts() == null || search.getContacts().isEmpty()) {
                                Search.assignNumber(search.getPhoneNumber(), search);
                            }
                            if (searchFromWic) {
                                Logger.debug(TAG, "searchFromWic=true");
                                configs.getWicConfig().setWicSearch(search, TAG + " 1");
                            } else {
                                configs.getStatsSettings().setSearch(search, TAG + " 1");
                            }
                            ChainIntentHandler.searchInProgress = false;
                            // Return value 0 reports a result to the manual search handler. Any
                            // other value reports ERROR_SERVER_NO_RESULT.
                            if (search.returnValue.intValue() == 0) {
                                Logger.debug(TAG, "search.getRet() == 0");
                                ManualSearchHandler.getInstance(this.context).onResult(searchFromWic);
                                continue;
                            }
                            ManualSearchHandler.getInstance(this.context).onError("ERROR_SERVER_NO_RESULT");
                            continue;
                        }
                        // Waiters on lock are released from here through notifySearchReady. The
                        // monitor must be held both for that notifyAll and for the searchInProgress
                        // check.
                        synchronized (ChainIntentHandler.lock) {
                            Logger.debug(TAG, "Lock held by processSearch: " + ChainIntentHandler.lock.isHeldByCurrentThread());
                            // With no contacts in the reply, the reply's own number is assigned
                            // back to it before it is stored.
                            if (search.getContacts() == null || search.getContacts().isEmpty()) {
                                Search.assignNumber(search.getPhoneNumber(), search);
                            }
                            if (searchFromWic) {
                                configs.getWicConfig().setWicSearch(search, TAG + " 2");
                            }
                            // In this path the result always goes to stats settings, and also to
                            // the WIC config when the search came from the WIC.
                            configs.getStatsSettings().setSearch(search, TAG + " 2");
                            // Waiters are woken only when a search is still marked in progress. A
                            // late reply after a reset is stored but wakes nobody.
                            if (ChainIntentHandler.searchInProgress) {
                                // Scraping is started only when the reply asks for it and the
                                // status is non-zero, or when its first item has type "zx-phone".
                                if (search.needsScraping() && (search.getStatusCode().intValue() != 0
                                        || search.getItems().size() > 0 && search.getItems().get(0).getType().equals("zx-phone"))) {
                                    Logger.debug(TAG, "seach = " + search.needsScraping());
                                    String number = CalldoradoApplication.getInstance(this.context).getCallData().getNumber();
                                    Logger.debug(TAG, "Scrapping number: " + number);
                                    Country country = TelephonyUtil.findCountry(this.context, search, number);
                                    // Without a country resolved from the reply and number, no
                                    // scraping service is started, but waiters are still notified
                                    // below.
                                    if (country != null) {
                                        Logger.debug(TAG, "Scrapping Country: " + country.toString());
                                        Intent scrapingIntent = new Intent(this.context, DataUtilityService.class);
                                        scrapingIntent.putExtra("country", country.getCountryCode());
                                        scrapingIntent.putExtra("prefix", country.getPrefix());
                                        scrapingIntent.putExtra("number", number);
                                        try {
                                            // startService can throw, for example when background
                                            // service starts are not allowed. The failure is only
                                            // printed and the search is still reported ready.
                                            this.context.startService(scrapingIntent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Called while holding the monitor of lock, which notifyAll inside
                                // notifySearchReady needs.
                                notifySearchReady();
                            }
                            continue;
                        }
                    }
                    // Name lists, targeting data and historic data each replace the matching value
                    // in the app's Targeting. New targeting data also marks a single target as
                    // available.
                    if (next instanceof NameListsData) {
                        this.app.getTargeting().setNameLists((NameListsData) next);
                        continue;
                    }
                    if (next instanceof TargetingData) {
                        TargetingData targetingData = (TargetingData) next;
                        Targeting targeting = this.app.getTargeting();
                        targeting.setCurrent(targetingData);
                        targeting.setSingleTargetAvailable(Boolean.TRUE);
                        continue;
                    }
                    if (next instanceof HistoricData) {
                        this.app.getTargeting().setHistoric((HistoricData) next);
                        continue;
                    }
                    // A non-empty host list replaces the stored server addresses and resets the
                    // pointer to 0, both in memory and in preferences, so requests start again
                    // from the first host.
                    if (next instanceof ServerAddresses) {
                        ServerAddresses serverAddresses = (ServerAddresses) next;
                        Configs configs = this.app.getConfigs();
                        if (serverAddresses != null) {
                            List<String> hosts = serverAddresses.hosts;
                            if (hosts != null && hosts.size() != 0) {
                                configs.getSystemConfig().setServerAddresses(serverAddresses);
                                SystemConfig systemConfig = configs.getSystemConfig();
                                systemConfig.serverAddressesPointer = 0;
                                ConfigValues.save("serverAdressesPointer", 0, true, systemConfig.prefs);
                                continue;
                            }
                        }
                        // A reply without hosts turns the server address list off rather than
                        // keeping the old one.
                        configs.getSystemConfig().setServerAddressesEnabled(false);
                        continue;
                    }
                    // The sync data is stored before GoogleSyncService is started, so the service
                    // can read it. A failed start is only printed.
                    if (next instanceof GoogleSyncData) {
                        this.app.getConfigs().getSystemConfig().setGoogleSyncData((GoogleSyncData) next);
                        Intent syncIntent = new Intent(this.context, GoogleSyncService.class);
                        try {
                            this.context.startService(syncIntent);
                            continue;
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                    if (next instanceof CalldoradoXML) {
                        CalldoradoXML calldoradoXML = (CalldoradoXML) next;
                        Logger.debug(TAG, "return code: " + calldoradoXML.returnCode);
                        // An XML config is applied and saved only with return code 0. Other codes
                        // are logged and dropped.
                        if (calldoradoXML.returnCode.intValue() == 0) {
                            XMLAttributes attributes = XMLAttributes.getInstance(this.context);
                            attributes.apply(this.context, calldoradoXML);
                            attributes.save(calldoradoXML);
                        }
                        continue;
                    }
                    if (next instanceof Campaign) {
                        processPackageInfo((Campaign) next);
                        continue;
                    }
                    if (next instanceof ScreenPriority) {
                        processPrioritySettings((ScreenPriority) next);
                        continue;
                    }
                    if (next instanceof FollowUpList) {
                        this.app.getConfigs().getAftercallConfig().setFollowUpList((FollowUpList) next);
                        continue;
                    }
                    if (next instanceof ViewPagerData) {
                        this.app.getConfigs().getClientConfig().setViewPagerData((ViewPagerData) next);
                        continue;
                    }
                    if (next instanceof CardListData) {
                        CardListData cardListData = (CardListData) next;
                        Configs configs = this.app.getConfigs();
                        Logger.debug(TAG, "acList=" + CardListData.getCards(cardListData).toString());
                        configs.getAftercallConfig().setCardList(cardListData);
                        continue;
                    }
                    // The data list is logged only when present. The whole config object is stored
                    // either way.
                    if (next instanceof HostAppDataConfig) {
                        HostAppDataConfig hostAppDataConfig = (HostAppDataConfig) next;
                        if (HostAppDataConfig.getDataList(hostAppDataConfig) != null) {
                            Logger.debug(TAG, "processGetHostAppData = " + HostAppDataConfig.getDataList(hostAppDataConfig).toString());
                        }
                        this.app.getConfigs().getInAppConfig().setHostAppData(hostAppDataConfig);
                        continue;
                    }
                    if (next instanceof String) {
                        String command = (String) next;
                        // Commands are independent if-checks, but the three strings differ, so at
                        // most one runs. The first two ignore case, while dynamic-config-put must
                        // match exactly.
                        if ("referral".equalsIgnoreCase(command)) {
                            this.app.getConfigs().getSystemConfig().markReferralReceived();
                            Logger.debug(TAG, "ReferrerTrack = received by server");
                        }
                        // Each kill-staging command flips the staging flag, so receiving it twice
                        // restores the previous state.
                        if ("kill-staging".equalsIgnoreCase(command)) {
                            this.app.getConfigs().getSystemConfig().setStaging(!this.app.getConfigs().getSystemConfig().isStaging());
                        }
                        if ("dynamic-config-put".equals(command)) {
                            mergeHostAppData();
                        }
                    }
                }
                // Runs once after every element has been applied, so the trigger check sees the
                // full new config.
                new TriggerSender();
                TriggerSender.checkForSend(this.context, TAG);
                return;
            }
            // The error path is also taken with a null error and an empty list. In that case the
            // logged error string is null.
            if (list == null || list.size() == 0) {
                Logger.debug(TAG, "ERROR!!!!! reply list is empty or null!!");
            }
            Logger.debug(TAG, "ERROR!!!!! COMM_END COMMUNICATION ERROR: " + errorString);
            // On the error path searchInProgress is reset and every waiter is woken, so no thread
            // stays blocked on a failed request.
            synchronized (ChainIntentHandler.lock) {
                this.app.getConfigs().getSystemConfig().onCommError();
                ChainIntentHandler.searchInProgress = false;
                CalldoradoEventsManager.getInstance().onLoadingError(errorString, this.context);
                ChainIntentHandler.lock.notifyAll();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Folds the temporary host-app entries into the stored ones by key. A matching key gets the
     * new value and a new key is appended in temp order. For example, stored [a=1, b=2] and temp
     * [b=5, c=3] become [a=1, b=5, c=3]. A key repeated in temp is appended once, and then its
     * later copy overwrites the value.
     */
    public final void mergeHostAppData() {
        Configs configs = this.app.getConfigs();
        try {
            HostAppDataConfig hostAppDataConfig = configs.getInAppConfig().hostAppData;
            HostAppDataConfig tempHostAppDataConfig = configs.getInAppConfig().tempHostAppData;
            // If the temp data or either list is null, the exception is caught and logged before
            // anything is saved, and the temp data is kept.
            for (int i = 0; i < tempHostAppDataConfig.dataList.size(); i++) {
                HostAppData hostAppData = tempHostAppDataConfig.dataList.get(i);
                // Linear search for an entry with the same key. The search ends with -1 when none
                // exists.
                int matchIndex = 0;
                while (true) {
                    if (matchIndex >= hostAppDataConfig.dataList.size()) {
                        matchIndex = -1;
                        break;
                    }
                    if (hostAppDataConfig.dataList.get(matchIndex).key.equals(hostAppData.key)) {
                        break;
                    }
                    matchIndex++;
                }
                if (matchIndex != -1) {
                    hostAppDataConfig.dataList.get(matchIndex).value = hostAppData.value;
                } else {
                    hostAppDataConfig.dataList.add(hostAppData);
                }
            }
            configs.getInAppConfig().setHostAppData(hostAppDataConfig);
            InAppConfig inAppConfig = configs.getInAppConfig();
            // The temp data is cleared in memory and in preferences only after the merged config
            // was stored, so a failure earlier leaves it for a later retry.
            inAppConfig.tempHostAppData = null;
            ConfigValues.save("TempHostAppDataList", "", true, inAppConfig.prefs);
            Logger.debug(TAG, "processPutHostAppData = " + HostAppDataConfig.getDataList(hostAppDataConfig).toString());
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Accepts a screen-priority list when nothing is stored yet or its timestamp is newer than the
     * stored one. It then applies the settings of the entry whose package name matches the
     * reflective context call, and records the first entry as the top-priority package. Older or
     * equal timestamps are ignored.
     */
    public final void processPrioritySettings(ScreenPriority screenPriority) {
        try {
            CalldoradoApplication application = CalldoradoApplication.getInstance(this.context);
            ScreenPrioManager prioManager = application.getScreenPrioManager();
            int size;
            // size is the number of packages in the list, or 1 when there is no list. It picks the
            // flag below and gates applyPriority.
            if (screenPriority != null && screenPriority.getPackages() != null) {
                size = screenPriority.getPackages().size();
                ConcatLog.debugInt(size, "numberOfInitializedApps: ", TAG);
            } else {
                size = 1;
            }
            // The stored priority is replaced before the loop, so later reads through the manager
            // see the new list.
            if (prioManager.getScreenPrio() == null || screenPriority.getTimestamp().after(prioManager.getScreenPrio().getTimestamp())) {
                if (prioManager.getScreenPrio() != null && prioManager.getScreenPrio().getPackages() != null) {
                    for (SettingsPackage localPackage : prioManager.getScreenPrio().getPackages()) {
                        Logger.debug(TAG, "localScreenPriority getPackageName: " + localPackage.getPackageName());
                    }
                }
                application.getScreenPrioManager().setScreenPrio(screenPriority);
                int index = 0;
                // A null package list is treated as empty, so nothing is matched and the
                // top-priority package is not changed.
                for (SettingsPackage settingsPackage : screenPriority.getPackages() != null ? screenPriority.getPackages() : new ArrayList<SettingsPackage>()) {
                    Context ctx = this.context;
                    String packageName;
                    // Reflective call through encoded names
                    try {
                        byte classSeed = (byte) (DECODE_SEED & 5);
                        Class<?> contextClass = Class.forName(decode(classSeed, classSeed, classSeed));
                        byte methodSeed = ENCODED[38];
                        packageName = (String) contextClass.getMethod(decode(methodSeed, methodSeed, methodSeed)).invoke(ctx);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    // The name comparison ignores case. Only the entry for this app changes the
                    // priority state and settings.
                    if (packageName.equalsIgnoreCase(settingsPackage.getPackageName())) {
                        CalldoradoApplication.getInstance(this.context).getConfigs().getInAppConfig().clearPriorityState();
                        Setting settings = settingsPackage.getSettings();
                        // hasAppPriority is set and persisted only when all seven settings are
                        // enabled. It is never cleared here.
                        if (settings.missedCalls && settings.completedCalls && settings.dismissedCalls && settings.unknownCalls
                                && settings.missedCallsContacts && settings.yourLocation && settings.tutorials) {
                            ClientConfig clientConfig = this.app.getConfigs().getClientConfig();
                            int counter = ClientConfig.counterBase + 111;
                            ClientConfig.counterValue = counter % 128;
                            int parity = counter % 2;
                            clientConfig.hasAppPriority = true;
                            ConfigValues.save("hasAppPriority", Boolean.TRUE, true, clientConfig.prefs);
                            int counter2 = ClientConfig.counterBase + 53;
                            ClientConfig.counterValue = counter2 % 128;
                            int parity2 = counter2 % 2;
                        }
                        SettingFlag flag;
                        // With more than one package, the setting is stored with flag 4. With one
                        // package, flag -1 is used instead.
                        if (size > 1) {
                            flag = new SettingFlag(4);
                        } else {
                            SettingsHandler handler = SettingsHandler.getInstance(this.context);
                            // When the missed-calls flag is 4, flag 4 is removed from every
                            // setting. Any flag set left empty gets -1, so no set ends up empty.
                            if (handler.getMissedCallsFlag().value == 4) {
                                Iterator<Setting2> iterator = handler.settings.iterator();
                                while (iterator.hasNext()) {
                                    FlagSet flags = iterator.next().flags;
                                    flags.remove(Integer.valueOf(new SettingFlag(4).value));
                                    if (flags.isEmpty()) {
                                        flags.addFlag(new SettingFlag(-1));
                                    }
                                }
                            }
                            flag = new SettingFlag(-1);
                        }
                        application.getConfigs().getClientConfig().setPrioritySetting(settings, flag);
                        Logger.debug(TAG, "Found prio " + settings);
                        // The local priority is applied again only after a package removal or
                        // clear was flagged and a single package is listed. processReply resets
                        // that flag when the priority version changes.
                        if (PreferenceManager.getDefaultSharedPreferences(this.context)
                                .getBoolean("packageRemovedOrCleared", false) && size == 1) {
                            application.getConfigs().getInAppConfig().applyPriority(this.app.getScreenPrioManager().getLocalPriority(), flag);
                        }
                    }
                    // The first entry, matched or not, becomes the top-priority package and
                    // triggers an update schedule.
                    if (index == 0) {
                        application.getConfigs().getSystemConfig().setTopPriorityPackage(settingsPackage.getPackageName());
                        application.getUpdateScheduler().scheduleUpdate(this.context, "endreceiver prio");
                    }
                    index++;
                }
                // Runs only when the new priority list was accepted, after every entry has been
                // handled.
                new BroadcastSender(this.context, TAG);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Must be called while holding the monitor of lock, as processReply does. Otherwise notifyAll
     * throws IllegalMonitorStateException. It wakes waiters only when a search is marked in
     * progress.
     */
    public final void notifySearchReady() {
        if (searchInProgress) {
            Logger.debug("ReceiverThread", "Search ready. Notifying threads.");
            // waitingThreads is only read here to log which threads are about to be woken.
            for (Thread thread : waitingThreads) {
                Logger.debug("ReceiverThread", "Notifying " + thread.getName());
            }
            // searchInProgress is cleared before waking the waiters, so a woken thread that rechecks
            // the flag sees the search as finished.
            searchInProgress = false;
            // The ready broadcast goes out before the waiters are woken.
            Search.broadcastReady(this.context);
            lock.notifyAll();
            return;
        }
        // No broadcast and no notify in this case. The reply was already stored by the caller.
        Logger.warn("ReceiverThread", "searchInProgress was already false when the reply arrived...");
    }

    /**
     * Stores the campaign in the in-app config before CampaignSync runs. Each package's id, clid
     * and apid is logged, and a null package list would throw here.
     */
    public final void processPackageInfo(Campaign campaign) {
        this.app.getConfigs().getInAppConfig().setCampaign(campaign);
        Logger.debug(TAG, "processPackageInfo" + campaign.getInfo());
        for (PackageEntry packageEntry : campaign.getPackages()) {
            Logger.debug(TAG, "processPackageInfo packag.getId(): " + packageEntry.getId());
            Logger.debug(TAG, "processPackageInfo  packag.getClid(): " + packageEntry.getClid());
            Logger.debug(TAG, "processPackageInfo packag.getApid():" + packageEntry.getApid());
        }
        new CampaignSync();
        CampaignSync.sync(this.context, campaign);
    }

    // Decodes a string from the encoded table
    public static String decode(byte lengthSeed, int indexSeed, short valueSeed) {
        // Start values come from the three seeds. The first output byte is 103 - 6 * valueSeed,
        // reading starts at table index 26 - 22 * indexSeed, and the length is 9 * lengthSeed +
        // 14. A seed that makes the index negative or runs past the table throws
        // ArrayIndexOutOfBoundsException.
        int value = 103 - valueSeed * 6;
        int index = 26 - indexSeed * 22;
        int length = lengthSeed * 9 + 14;
        byte[] table = ENCODED;
        // The output buffer has exactly length bytes. The loop writes one byte per pass and
        // returns when it is full.
        byte[] out = new byte[length];
        int pos;
        if (table == null) {
            value = value + length - 8;
            pos = 0;
            index++;
        } else {
            pos = 0;
        }
        while (true) {
            int nextPos = pos + 1;
            out[pos] = (byte) value;
            if (nextPos == length) {
                // String(byte[], int) with a high byte of 0 maps each byte to the char with the
                // same low 8 bits, with no charset decoding.
                return new String(out, 0);
            }
            // Each next byte is the previous one plus the current table entry minus 8, reading the
            // table forward one entry per output byte.
            value = value + table[index] - 8;
            pos = nextPos;
            index++;
        }
    }
}
