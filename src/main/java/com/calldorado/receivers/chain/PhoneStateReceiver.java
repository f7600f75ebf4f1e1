/*
 * Reacts to phone-state and outgoing-call broadcasts by tracking each call's lifecycle in the
 * shared PhoneStateData and deciding whether to show an after-call screen. onReceive copies the
 * previous state and then, on the main looper, routes the intent through activation gates into
 * handleCallState. handleCallState calls onCallStarted for ringing or a fresh off-hook, and
 * onCallEnded when the phone goes idle. onCallStarted clears per-call values and starts a caller
 * search or builds one from a contact. onCallEnded passes the stored search to handleSearchResult,
 * which applies the user's call-type settings before generateIntentToActivity or
 * startUnknownAftercall opens CallerIdActivity. Most outcomes, shown or not, are reported as named
 * stat and external broadcasts.
 */
package com.calldorado.receivers.chain;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import core.CiaChecker;
import app.ad.mopub.Logger;
import core.NumberList;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.AdSession;
import com.calldorado.ad.Targeting;
import com.calldorado.blocking.CallBlocker;
import com.calldorado.configs.ActivitySettings;
import com.calldorado.configs.AftercallSettings;
import com.calldorado.configs.BlockedCallSettings;
import com.calldorado.configs.ConfigValues;
import com.calldorado.configs.Configs;
import com.calldorado.configs.HaltSettings;
import com.calldorado.configs.HandshakeSettings;
import com.calldorado.configs.SessionConfig;
import com.calldorado.configs.StatsSettings;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.permissions.PermissionChecker;
import com.calldorado.phone.CallLogCallback;
import com.calldorado.phone.CallLogObject;
import com.calldorado.phone.CallLogObserver;
import com.calldorado.phone.IntentChainHandler;
import com.calldorado.phone.PhoneCallManager;
import com.calldorado.phone.PhoneStateData;
import com.calldorado.search.Search;
import com.calldorado.search.contact.ContactApi;
import com.calldorado.search.data_models.Address;
import com.calldorado.search.data_models.Contact;
import com.calldorado.search.data_models.Email;
import com.calldorado.search.data_models.Item;
import com.calldorado.search.data_models.Phone;
import com.calldorado.search.data_models.Url;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.stats.StatsReporter;
import com.calldorado.ui.aftercall.CallerIdActivity;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventDao;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventModel;
import com.calldorado.ui.settings.SettingsHandler;
import com.calldorado.ui.settings.data_models.SettingName;
import com.calldorado.ui.wic.WICController;
import com.calldorado.util.CampaignUtil;
import com.calldorado.util.IntentUtil;
import com.calldorado.util.NotificationUtil;
import com.calldorado.util.PermissionsUtil;
import com.calldorado.util.TelephonyUtil;
import com.calldorado.util.UpgradeUtil;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-broadcast state lives in public fields that the posted task in onReceive fills before any
 * call handler runs, so the handlers below assume onReceive has already run on this instance.
 */
public class PhoneStateReceiver extends BroadcastReceiver
{
    /**
     * Byte table read only by decryptString, which accumulates its entries into characters; entry
     * 38 also seeds the keys at both reflective call sites.
     */
    public static final byte[] encodedKeyBytes = {35, 71, -30, 24, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52,
            7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    /**
     * Only its lowest bit is used, as the start key of the reflective class-name lookups.
     */
    public static final int decodeKey = 175;
    public static final String logTag = PhoneStateReceiver.class.getSimpleName();
    /**
     * Set in the posted task from the application singleton; most methods below dereference it
     * without a null check, so they rely on that task having run first.
     */
    public Configs configs;
    /**
     * Replaced synchronously on every onReceive; the posted task and all handlers use it as their
     * Context.
     */
    public Context context;
    /**
     * Copy of PhoneStateData.phoneStateTime taken at the start of each broadcast; together with
     * previousState it detects a state recorded more than two hours (7,200,000 ms) ago.
     */
    public long lastCallTimeMs;
    public Intent currentIntent;
    /**
     * State before the current broadcast, read from PhoneStateData before the new state is
     * written; onReceive resets it to idle when stale, and handleCallState overwrites it once a
     * call goes idle.
     */
    public int previousState;
    public CalldoradoApplication application;
    /**
     * Fetched from the application only after the SDK-initialized check in the posted task, so the
     * WIC destroy calls in the handlers depend on that step having passed.
     */
    public WICController wicController;
    public PhoneStateData phoneStateData;
    public Targeting targeting;
    /**
     * Set when call blocking is on but the user has not accepted or enabled the features;
     * onCallStarted then stops after its block check, and the inactive path reports noshow and
     * runs its own block check.
     */
    public boolean blockingNotActivated = false;
    /**
     * True when the user counts as accepted through reactivation, which lets the main branch of
     * onReceive run even when settings or the handshake report disabled.
     */
    public boolean cdoAccepted = false;
    public SettingsHandler settingsHandler;
    /**
     * Cached result of computeUserState; an empty string means it has not been computed yet.
     */
    public String userState = "";

    /**
     * Stamps the current wall-clock time in milliseconds under the given key in the private
     * investigation_prefs file; apply updates the in-memory preferences at once and writes to disk
     * asynchronously.
     */
    public static void saveInvestigationTime(Context context, String key) {
        SharedPreferences.Editor edit = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit();
        edit.putLong(key, System.currentTimeMillis());
        edit.apply();
    }

    /**
     * Classifies the user into one of six state strings and caches the result in userState.
     * Computing it has side effects: it marks the handshake as activated and started if they were
     * not yet. Checks run in priority order: reactivated gives broken_user, install protection
     * gives install_protected, users with no registration id and no registration time are judged
     * on settings and call staleness, and registered users on settings, overlay permission and
     * whether all four call-type settings are on. Any exception, including the guard failure,
     * yields an empty string.
     */
    public final String computeUserState() {
        try {
            boolean settingsDisabled = this.settingsHandler.isAllCallSettingsOff();
            SettingsHandler settingsHandler = this.settingsHandler;
            boolean noAnswer = settingsHandler.isDismissedCalls();
            boolean callStale = false;
            boolean wasStarted = true;
            boolean notAllEnabled;
            // notAllEnabled is false only when the dismissed, missed, completed and unknown call
            // settings are all on; a single one off, for example missed, makes it true and
            // downgrades active_user to semi_active_user.
            if (noAnswer && settingsHandler.isMissedCalls() && settingsHandler.isCompletedCalls() && settingsHandler.isUnknownCalls()) {
                notAllEnabled = false;
            } else {
                notAllEnabled = true;
            }
            boolean activated = this.configs.getHandshakeSettings().isActivated();
            // The activated flag above is read before this reload, while the handshake fields
            // below are read after it.
            CalldoradoApplication.getInstance(this.context).loadConfigs();
            HandshakeSettings handshakeSettings = this.configs.getHandshakeSettings();
            // rolling guard counters kept on HandshakeSettings; an even value aborts the evaluation
            int guard = HandshakeSettings.guardSeed + 37;
            HandshakeSettings.guardState = guard % 128;
            // guardSeed + 37 is kept modulo 128; for example a seed of 10 gives 47, which is odd,
            // so evaluation continues, while a seed of 11 gives 48 and falls through to the throw
            // at the end.
            if (guard % 2 != 0) {
                boolean startedFlag = handshakeSettings.started;
                HandshakeSettings activeSettings = this.configs.getHandshakeSettings();
                int activeGuard = HandshakeSettings.guardSeed + 59;
                int activeState = HandshakeSettings.guardState = activeGuard % 128;
                long activeSince = activeSettings.activeSince;
                // guardSeed is rewritten after each handshake field read, so every run of this
                // method leaves the counters changed for the next guard check, including the one
                // in onReceive.
                HandshakeSettings.guardSeed = (activeState + 45) % 128;
                boolean hasActiveSince = activeSince > 0L;
                HandshakeSettings registrationSettings = this.configs.getHandshakeSettings();
                int registrationGuard = HandshakeSettings.guardSeed + 67;
                int registrationState = HandshakeSettings.guardState = registrationGuard % 128;
                long registeredAt = registrationSettings.registeredAt;
                HandshakeSettings.guardSeed = (registrationState + 37) % 128;
                boolean registered = registeredAt != 0L;
                boolean canDrawOverlay = PermissionChecker.canDrawOverlay(this.context);
                boolean installProtected = this.settingsHandler.isInstallProtected();
                // The last call state counts as stale when a non-idle state was recorded more than
                // two hours ago: lastCallTimeMs of 1,000 and a current time of 7,201,001 give a
                // gap of 7,200,001 ms, above 7,200,000, so callStale becomes true.
                if (this.lastCallTimeMs > 0L && this.previousState > 0 && System.currentTimeMillis() - this.lastCallTimeMs > 7200000L) {
                    callStale = true;
                }
                boolean reactivated = this.configs.getHandshakeSettings().isReactivated();
                String registrationId = this.configs.getHandshakeSettings().getRegistrationId();
                // Activation is forced on here, so later checks see activated as true and the
                // handshake settings are updated as a side effect of merely computing the state.
                if (!activated) {
                    this.configs.getHandshakeSettings().setActivated(true);
                    activated = true;
                }
                // The first evaluation marks the handshake as started.
                if (!startedFlag) {
                    this.configs.getHandshakeSettings().markStarted();
                } else {
                    wasStarted = startedFlag;
                }
                if (reactivated) {
                    this.userState = "broken_user";
                } else if (installProtected) {
                    this.userState = "install_protected";
                } else if (registrationId.length() <= 0 && !registered) {
                    // In this branch broken_user results when all call settings are off or the
                    // last state is stale.
                    if (!settingsDisabled && !callStale && activated) {
                        if (!canDrawOverlay) {
                            this.userState = "semi_inactive_user";
                        } else if (notAllEnabled) {
                            this.userState = "semi_active_user";
                        } else {
                            this.userState = "active_user";
                        }
                    } else {
                        this.userState = "broken_user";
                    }
                } else if (!wasStarted && !hasActiveSince || settingsDisabled) {
                    this.userState = "inactive_user";
                } else if (!canDrawOverlay) {
                    this.userState = "semi_inactive_user";
                } else if (notAllEnabled) {
                    this.userState = "semi_active_user";
                } else {
                    this.userState = "active_user";
                }
                return this.userState;
            }
            // Reached only when the guard value is even; throwing null raises a
            // NullPointerException, which the catch below turns into an empty result.
            throw null;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Tries to open CallerIdActivity after a call and reports each outcome as a CALL_ENDED_
     * broadcast with a reason. Three gates can stop it first: a waitForSms value of -1, an
     * uninitialized SDK, and a caller who is a saved contact while the contacts setting is off.
     * The activity starts only when the shared phone state is idle; otherwise the aftercall is
     * counted as skipped. Any exception outside the start attempt ends in ERROR_ACTIVITYINTENT.
     */
    public final void generateIntentToActivity(String from) {
        try {
            Logger.debug(logTag, "************clientConfig.getWaitForSms() = " + this.configs.getAftercallSettings().waitForSms);
            if (this.configs != null) {
                // A waitForSms of -1 holds the aftercall while the user sends an SMS; resetValues
                // sets it back to 0 when the next call starts.
                if (this.configs.getAftercallSettings().waitForSms == -1) {
                    Logger.debug(logTag, "halting aftercall for user to send sms");
                    sendCallEndedBroadcast("WAITFORSMS");
                    return;
                }
                if (!this.configs.getHandshakeSettings().isSdkInitialized()) {
                    Logger.error(logTag, "Calldorado not initialized yet ...");
                    sendCallEndedBroadcast("SDKNOTINITIALIZED");
                    return;
                }
                // The contact lookup uses the raw number stored in PhoneStateData, not a
                // normalized form.
                boolean isContact = ContactApi.getInstance().getContact(this.context, this.phoneStateData.phoneNumber) != null;
                if (!this.settingsHandler.isContacts() && isContact) {
                    Logger.debug(logTag, "Not showing aftercall due to Show call info for contacts setting is off");
                    Logger.debug(logTag, "Actual " + this.settingsHandler.toString());
                    sendCallEndedBroadcast("CONTACTS_DISABLED");
                    return;
                }
            }
            Logger.debug(logTag, "generateIntentToActivity from = " + from);
            // aftercallStarted is set only on a WIC controller whose layout exists; a controller
            // without a layout is left untouched.
            if (this.wicController != null) {
                WICController wicController = this.wicController;
                if (wicController.wicLayout != null) {
                    wicController.aftercallStarted = true;
                }
            }
            // The shared pool in ChainIntentHandler is emptied before the activity opens, by
            // removing all of the list's own elements.
            if (!ChainIntentHandler.phoneUtil.isEmpty()) {
                Logger.info(logTag, "Emptying pool 2 containing = " + ChainIntentHandler.phoneUtil.getContents());
                CopyOnWriteArrayList pool = ChainIntentHandler.phoneUtil;
                pool.removeAll(pool);
            }
            // The from extra is fixed to generateIntentToActivity; the caller's from argument is
            // only logged.
            Intent intent = new Intent(this.context, CallerIdActivity.class);
            intent.putExtra("from", "generateIntentToActivity");
            intent.setFlags(343932932);
            // The state is read from the application's PhoneStateData, which handleCallState sets
            // to idle before calling onCallEnded; a ringing or off-hook state skips the activity
            // and sends ERROR_PHONESTATENOTIDLE.
            if (CalldoradoApplication.getInstance(this.context.getApplicationContext()).getPhoneStateData().phoneState == TelephonyManager.CALL_STATE_IDLE) {
                try {
                    Logger.debug(logTag, "Starting calleridactivity " + intent);
                    // The end broadcast and the investigation time stamp follow the start call, so
                    // a start that throws records neither and sends its error reason instead.
                    this.context.startActivity(intent);
                    sendCallEndedBroadcast("ACTIVITYSTARTED");
                    saveInvestigationTime(this.context, "INVESTIGATION_KEY_AFTERCALL_STARTED");
                    return;
                } catch (ActivityNotFoundException e) {
                    sendCallEndedBroadcast("ERROR_ACTIVITYNOTFOUND");
                    Logger.debug(logTag, "generateIntentToActivity: 1");
                    e.printStackTrace();
                    return;
                } catch (IllegalArgumentException e) {
                    sendCallEndedBroadcast("ERROR_ACTIVITYILLEGALARGUMENTS");
                    Logger.debug(logTag, "generateIntentToActivity: 2");
                    e.printStackTrace();
                    return;
                } catch (Exception e) {
                    sendCallEndedBroadcast("ERROR_ACTIVITYSTART");
                    Logger.debug(logTag, "generateIntentToActivity: 3");
                    e.printStackTrace();
                    return;
                }
            }
            sendCallEndedBroadcast("ERROR_PHONESTATENOTIDLE");
            StatsReceiver.sendAftercallSkipped(this.context);
            Logger.debug(logTag, "Skipping start of activity");
        } catch (Exception e) {
            sendCallEndedBroadcast("ERROR_ACTIVITYINTENT");
        }
    }

    /**
     * Returns the cached state, computing it on first use; an empty result is returned as unknown
     * and leaves the cache empty, so the next call tries again.
     */
    public final String getUserState() {
        String state;
        try {
            if (this.userState.length() == 0) {
                computeUserState();
            }
            state = this.userState;
        } catch (Exception e) {
            state = this.userState;
        }
        return state.length() == 0 ? "unknown" : state;
    }

    /**
     * Fakes a search result for demo mode: one verified, featured business item with a URL,
     * category, address, phone and email, and a status code of 0. The result is stored through
     * setSearch as the current search and then fed to ReplyChainHandler.processReply as if it had
     * arrived as a reply, with a null first argument and an empty Intent. onCallStarted schedules
     * it 1,500 ms after a non-contact call starts when demoMode is on.
     */
    public void broadcastDemoResponse() {
        ReplyChainHandler replyHandler = new ReplyChainHandler(this.context);
        Search search = Search.getInstance();
        // startUnknownAftercall compares statusCode with 101, so this value of 0 does not match
        // that check.
        search.statusCode = 0;
        Item item = new Item();
        item.id = "0";
        item.type = "business";
        item.source = "de-dastelefonbuch";
        item.rating = 3.0F;
        item.verified = Boolean.TRUE;
        item.name = "Demo Pizza";
        item.featured = Boolean.TRUE;
        ArrayList<Url> urls = new ArrayList<>();
        Url url = new Url();
        url.url = "www.demo-pizza.example";
        urls.add(url);
        item.urls = urls;
        ArrayList<String> categories = new ArrayList<>();
        categories.add("Pizza");
        item.categories = categories;
        ArrayList<Address> addresses = new ArrayList<>();
        Address address = new Address();
        address.city = "Berlin";
        address.street = "Musterstr.";
        address.streetNumber = "1";
        address.zip = "10000";
        address.country = "Germany";
        address.countryCode = "de";
        addresses.add(address);
        item.addresses = addresses;
        ArrayList<Phone> phones = new ArrayList<>();
        Phone phone = new Phone();
        phone.number = "1111";
        phone.type = "business";
        phones.add(phone);
        item.phones = phones;
        ArrayList<Email> emails = new ArrayList<>();
        Email email = new Email();
        email.address = "pizza@demo-pizza.example";
        email.type = "unknown";
        emails.add(email);
        item.emails = emails;
        ArrayList<Item> items = new ArrayList<>();
        items.add(item);
        search.items = items;
        this.configs.getStatsSettings().setSearch(search, "");
        ArrayList<Object> replyList = new ArrayList<>();
        replyList.add(search);
        replyHandler.processReply(null, replyList, new Intent());
        Logger.debug(logTag, "BROADCASTING DEMO RESPONSE");
    }

    /**
     * Runs the end-of-call path: records the hangup, tears down the WIC, then stops early for
     * emergency numbers or a blocked call, and otherwise picks a search to judge. A search still
     * in progress is judged from the Search singleton, a stored search from the stats settings,
     * and with no stored search a contact either opens the aftercall per the Contacts setting or,
     * for a non-contact, the singleton is judged. Any exception ends in CALL_ENDED_ERROR.
     */
    public final void onCallEnded() {
        try {
            Logger.debug(logTag, " call ended");
            saveInvestigationTime(this.context, "INVESTIGATION_KEY_LATEST_CALL_END");
            this.phoneStateData.setTimeAtHangup(System.currentTimeMillis());
            Logger.debug(logTag, "blocked " + this.phoneStateData.blocked);
            StatsReceiver.sendCallEnded(this.context);
            // The call is marked inactive and the WIC destroyed before any early return, so
            // emergency and blocked calls also get these steps.
            this.phoneStateData.setCallActive(false);
            this.wicController.destroy("CALLSTATE onCallEnded");
            String number = this.phoneStateData.phoneNumber;
            Logger.debug(logTag, "PhoneStateData.phoneNumber: : " + number);
            // Emergency detection uses the application's country ISO and the raw number; a match
            // sets the stored blocked flag, sends the noshow stats and closes any open aftercall.
            if (TelephonyUtil.isEmergencyNumber(CalldoradoApplication.getInstance(this.context).getCountryIso(this.context), number)) {
                Logger.warn(logTag, "Emergency number detected...returning");
                this.application.getConfigs().getBlockedCallSettings().setBlocked(true);
                StatsReceiver.broadcastStats(this.context, "noshow", null);
                IntentUtil.sendExternalBroadcast(this.context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                StatsReceiver.broadcastStats(this.context, "noshow_emergency", null);
                IntentUtil.sendExternalBroadcast(this.context, "noshow_emergency", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                sendCallEndedBroadcast("EMERGENCY");
                CallerIdActivity.finishAftercall(this.context);
                return;
            }
            // The blocked flag in BlockedCallSettings is consumed here: it is cleared before
            // returning, so it suppresses a single call end.
            if (this.configs.getBlockedCallSettings().blocked) {
                Logger.debug(logTag, "Number is blocked in phoneStateData...returning");
                this.configs.getBlockedCallSettings().setBlocked(false);
                StatsReceiver.broadcastStats(this.context, "noshow", null);
                IntentUtil.sendExternalBroadcast(this.context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                StatsReceiver.broadcastStats(this.context, "noshow_blocked", null);
                IntentUtil.sendExternalBroadcast(this.context, "noshow_blocked", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                sendCallEndedBroadcast("BLOCKED");
                return;
            }
            // A mute pressed during the call is undone and its flag cleared, so the next call does
            // not inherit it.
            if (this.phoneStateData.mutePressed) {
                this.phoneStateData.setMutePressed(false);
                PhoneCallManager.getInstance(this.context).muteCall(false);
            }
            SessionConfig.reset();
            // On Android 10 and above without overlay permission a notification is shown, yet the
            // method continues, so the aftercall may still be attempted below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(this.context)) {
                NotificationUtil.showNotification(this.context);
                sendCallEndedBroadcast("NOTIFICATION");
            }
            StatsReceiver.broadcastStats(this.context, "phone_calls", null);
            IntentUtil.sendExternalBroadcast(this.context, "phone_calls", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            // searchInProgress is cleared by resetValues at call start; while it is still true the
            // Search singleton is judged instead of the stored result.
            if (ChainIntentHandler.searchInProgress) {
                Logger.debug(logTag, "Search active ");
                handleSearchResult(Search.getInstance());
            } else {
                Logger.debug(logTag, "Search received");
                Search search = this.configs.getStatsSettings().getSearch();
                if (search == null) {
                    Logger.debug(logTag, "Search is null");
                    // isContact is the flag ContactApi holds from lookups made during this call;
                    // resetValues sets the contact to null and false when the call starts.
                    if (ContactApi.getInstance().isContact()) {
                        // The Contacts setting is looked up by name in the settings map.
                        if (this.settingsHandler.settings.get(new SettingName("Contacts")).enabled) {
                            generateIntentToActivity("onCallEndedContactsEnabled");
                        } else {
                            sendCallEndedBroadcast("CONTACTS_DISABLED");
                            Logger.debug(logTag, "onCallEnded: Contacts disabled...not starting aftercall");
                        }
                    } else {
                        Logger.debug(logTag, "Search is not a contact");
                        handleSearchResult(Search.getInstance());
                    }
                } else {
                    handleSearchResult(search);
                }
            }
            Logger.debug(logTag, "onCallEnded: " + this.phoneStateData.toString());
        } catch (Exception e) {
            sendCallEndedBroadcast("ERROR");
        }
    }

    /**
     * Starts tracking a new call: resets per-call values, creates the WIC if enabled and, for
     * incoming calls, runs the block check, stopping early when blocking applies without
     * activation. After an optional START_CALL_INTENT dispatch it either waits for the referral
     * and rechecks permissions when the handshake is incomplete or the clid is 0, or handles the
     * number. A valid non-emergency non-contact number triggers a search broadcast or the demo
     * response, and a contact number gets a search built from the contact. Exceptions are
     * swallowed and other throwables are rethrown unchecked.
     */
    public final void onCallStarted(boolean isIncoming) {
        try {
            try {
                Logger.debug(logTag, "onCallStarted: " + this.phoneStateData);
                // resetValues has to run first: it clears the stored search and the contact flag,
                // so the search checks below start fresh for this call.
                resetValues(isIncoming);
                if (SettingsHandler.getInstance(this.context).isWicEnabled()) {
                    this.wicController.create(this.context);
                } else {
                    Logger.debug(logTag, "onCallStarted: WIC IS DISABLED IN SETTINGS");
                }
                // Outgoing calls skip this block check.
                if (isIncoming) {
                    String number = this.phoneStateData.phoneNumber;
                    Context currentContext = this.context;
                    String reflectedValue;
                    // class and method names are decoded from encodedKeyBytes and resolved by reflection
                    try {
                        // Both keys come from the byte table and decodeKey, so the reflective
                        // class and method names are fixed; the method is invoked with no
                        // arguments on the context and its result is cast to String.
                        byte classStartKey = (byte) (decodeKey & 1);
                        byte classCharKey = (byte) encodedKeyBytes[38];
                        Class<?> reflectedClass = Class.forName(decryptString(classStartKey, classCharKey, (byte) classCharKey));
                        byte methodStartKey = (byte) encodedKeyBytes[38];
                        byte methodCharKey = (byte) (methodStartKey + 1);
                        reflectedValue = (String) reflectedClass.getMethod(decryptString(methodStartKey, methodCharKey, (byte) methodCharKey), null).invoke(currentContext, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // When CiaChecker.isCia accepts the value, the block check runs regardless of
                    // block mode.
                    if (CiaChecker.isCia(reflectedValue)) {
                        Logger.debug(logTag, "CIA activated");
                        CallBlocker.check(this.context, this.phoneStateData, number);
                    } else {
                        // blockMode 0 disables the check, 2 enables it outright, and 1 enables it
                        // only while blockActivated is true; for example mode 1 with
                        // blockActivated false skips the check.
                        int blockMode = this.configs.getBlockSettings().blockMode;
                        if (blockMode != 0 && (blockMode == 2 || blockMode == 1 && this.configs.getBlockSettings().blockActivated)) {
                            Logger.debug(logTag, "Checking block");
                            CallBlocker.check(this.context, this.phoneStateData, number);
                        }
                    }
                    // blockingNotActivated is set by onReceive before this method runs; when it is
                    // true only the noshow stats are sent and the rest of the call start is
                    // skipped.
                    if (this.blockingNotActivated) {
                        StatsReceiver.trackEvent(this.context, "noshow_blocked");
                        IntentUtil.sendExternalBroadcast(this.context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        return;
                    }
                }
                // The call intent is dispatched only for an unblocked call, on Android versions
                // below 10 or with overlay permission, and when callMode is not 3.
                if (!this.phoneStateData.blocked && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || PermissionChecker.canDrawOverlay(this.context))
                        && this.configs.getGeneralSettings().callMode != 3) {
                    CalldoradoApplication.dispatchIntent(this.context, "START_CALL_INTENT");
                }
                if (!ChainIntentHandler.phoneUtil.isEmpty()) {
                    Logger.info(logTag, "Emptying pool containing = " + ChainIntentHandler.phoneUtil.getContents());
                    CopyOnWriteArrayList pool = ChainIntentHandler.phoneUtil;
                    pool.removeAll(pool);
                }
                // Since && binds tighter than ||, a non-null clid equal to 0 or an unfinished
                // handshake leads to the referral path instead of the search path.
                if (this.application.getConfigs().getHandshakeSettings().getClid() != null
                        && "0".compareTo(this.application.getConfigs().getHandshakeSettings().getClid()) == 0
                        || !this.application.getConfigs().getHandshakeSettings().isHandshakeDone()) {
                    Logger.debug(logTag, " Clid = " + this.application.getConfigs().getHandshakeSettings().getClid() + ", handshake = "
                            + this.application.getConfigs().getHandshakeSettings().isHandshakeDone());
                    // The listener ignores the referral value and only triggers the permission
                    // check.
                    CampaignUtil.getReferral(this.context, new CampaignUtil.ReferralListener() {
                        @Override
                        public final void onReferral(String referral) {
                            CalldoradoPermissionHandler.checkPermissions(PhoneStateReceiver.this.context, PhoneStateReceiver.logTag);
                        }
                    });
                } else {
                    // The normalized number drives validation, the search and targeting, while the
                    // raw number is passed on separately when a contact search is built.
                    String normalized = TelephonyUtil.normalize(this.phoneStateData.phoneNumber);
                    if (TelephonyUtil.isValidNumber(normalized)) {
                        if (!TelephonyUtil.isEmergencyNumber(CalldoradoApplication.getInstance(this.context).getCountryIso(this.context), normalized)) {
                            Logger.debug(logTag, " Phonenumber is valid " + normalized);
                            boolean isContact = ContactApi.getInstance().getContact(this.context, normalized) != null;
                            if (!isContact) {
                                // In demo mode the fake response is posted after 1,500 ms on the
                                // looper of the current thread instead of sending a real search.
                                if (this.configs.getHaltSettings().demoMode) {
                                    new Handler().postDelayed(this::broadcastDemoResponse, 1500L);
                                } else {
                                    Logger.debug(logTag, "Started call generate search");
                                    // The search broadcast is skipped when a search is already
                                    // stored; its last argument is true for outgoing calls.
                                    if (this.configs.getStatsSettings().getSearch() == null) {
                                        SearchHandler.sendSearchBroadcast(this.context, normalized, !this.phoneStateData.incomingCall);
                                    }
                                }
                            }
                            this.targeting.setPhone(normalized);
                            if (this.settingsHandler.isWicEnabled()) {
                                this.settingsHandler.isContacts();
                            }
                            PhoneCallManager.getInstance(this.context);
                            if (isContact) {
                                // The contact search is built from the normalized number for
                                // lookup plus the raw number, and its first phone entry is
                                // overwritten with the raw number so the stored result carries it.
                                Search search = Search.createFromContact(this.context, normalized, this.phoneStateData.phoneNumber, false);
                                if (Search.hasItems(search) && !search.items.get(0).phones.isEmpty()) {
                                    search.items.get(0).phones.get(0).number = this.phoneStateData.phoneNumber;
                                }
                                if (search != null) {
                                    Logger.info(logTag, "onCallStarted search = " + search.toString());
                                }
                                // A contact search is stored only when no search is stored yet,
                                // keeping any result set earlier in this call.
                                if (this.configs.getStatsSettings().getSearch() == null) {
                                    this.configs.getStatsSettings().setSearch(search, logTag + " 4");
                                }
                            }
                        } else {
                            Logger.debug(logTag, "Emergenzy number. Number is = " + normalized);
                        }
                    }
                }
                Logger.debug(logTag, "onCallStarted: " + this.phoneStateData.toString());
                // The first-time-call stat fires once, and only after activity settings report
                // ready: the flag is cleared in memory and saved before the stats are sent.
                if (this.configs.getStatsSettings().firstTimeCall && this.configs.getActivitySettings().isReady()) {
                    StatsSettings statsSettings = this.configs.getStatsSettings();
                    statsSettings.firstTimeCall = false;
                    ConfigValues.save("firstTimeCall", Boolean.FALSE, true, statsSettings.prefs);
                    StatsReceiver.broadcastStats(this.context, "first_time_phone_call", null);
                    IntentUtil.sendExternalBroadcast(this.context, "first_time_phone_call", IntentUtil.EXTERNAL_BROADCAST_TYPE.firebase, "");
                }
                // Stats reporting runs on its own thread so it does not hold up the receiving
                // thread.
                new Thread() {
                    @Override
                    public final void run() {
                        StatsReporter.report(PhoneStateReceiver.this.context, "PhoneStateReceiver");
                    }
                }.start();
            } catch (Exception e) {
            }
        } catch (Throwable throwable) {
            // Throwables that are not Exceptions pass the inner catch and are rethrown here
            // without being declared.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Maps a telephony state onto the call lifecycle. Ringing starts an incoming call; off-hook
     * records the start time and starts an outgoing call only when the previous state was idle, so
     * answering a ringing call does not start a second call. Idle ends the call: it destroys the
     * WIC, measures the call length from the recorded start, decides whether the call counts as
     * completed, logs an event for long calls, saves the new state and runs onCallEnded.
     */
    public final void handleCallState(int state) {
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                Logger.debug(logTag, "CALL_STATE_RINGING 1");
                onCallStarted(true);
                return;
            }
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // The initiation time is overwritten on every off-hook, so for an answered
                // incoming call the length is measured from the answer rather than from the
                // ringing start set by resetValues.
                this.phoneStateData.setTimeWhenCallWasInitiated(System.currentTimeMillis());
                Logger.debug(logTag, "CALL_STATE_OFFHOOK 1");
                if (this.previousState == TelephonyManager.CALL_STATE_IDLE) {
                    onCallStarted(false);
                    return;
                }
            }
        } else {
            Logger.debug(logTag, "Destroyed from CALL_STATE_IDLE");
            this.phoneStateData.setCallActive(false);
            this.wicController.destroy("CALLSTATE IDLE");
            long currentTimeMillis = System.currentTimeMillis();
            PhoneStateData phoneStateData = this.phoneStateData;
            // callLength is the time since the last recorded start; for example a start at 100,000
            // ms and idle at 130,000 ms gives 30,000 ms.
            long callLength = currentTimeMillis - phoneStateData.timeWhenCallWasInitiated;
            phoneStateData.setCurrentCallLength(callLength);
            if (this.phoneStateData.incomingCall) {
                Logger.debug(logTag, "CALL_STATE_IDLE 1");
                // An incoming call counts as successful only if it went through off-hook, that is,
                // it was answered; going from ringing straight to idle marks it unsuccessful.
                if (this.previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    Logger.debug(logTag, "CALL_STATE_IDLE 2");
                    this.phoneStateData.setLastCallSuccessful(true);
                } else {
                    Logger.debug(logTag, "CALL_STATE_IDLE 3      previousState = " + this.previousState
                            + ",     callLengthInMs = " + callLength + ",   phoneNumber=" + this.phoneStateData.phoneNumber);
                    this.phoneStateData.setLastCallSuccessful(false);
                }
            } else {
                Logger.debug(logTag, "CALL_STATE_IDLE 4");
                // An outgoing call counts as successful only if it was off-hook and lasted longer
                // than completedCallTimeConstantMs; with a constant of 10,000 ms a 12,000 ms call
                // is completed and a 9,000 ms call is not. If the previous state was not off-hook
                // the flag is left as it was.
                if (this.previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    Logger.debug(logTag, "CALL_STATE_IDLE 5");
                    this.phoneStateData.setCurrentCallLength(callLength);
                    this.phoneStateData.setLastCallSuccessful(callLength > this.configs.getStatsSettings().completedCallTimeConstantMs);
                }
            }
            // The formatter serves only the log message below, printing millisecond values as
            // clock times.
            Format simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
            String completionSummary;
            if (this.phoneStateData.incomingCall) {
                String reason = this.phoneStateData.isCurrentCallCompleted() ? "call was picked up" : "call was refused";
                completionSummary = "incoming completed call: " + this.phoneStateData.isCurrentCallCompleted() + " because " + reason;
            } else {
                completionSummary = "outgoing completed call: " + this.phoneStateData.isCurrentCallCompleted() + " because "
                        + simpleDateFormat.format(Long.valueOf(callLength)) + " > "
                        + simpleDateFormat.format(Long.valueOf(this.configs.getStatsSettings().completedCallTimeConstantMs));
            }
            Logger.info(logTag, "PhoneStateData.getTimeWhenCallWasInitiated(): " + simpleDateFormat.format(Long.valueOf(this.phoneStateData.timeWhenCallWasInitiated))
                    + "\nPhoneStateReceiver callHangupTimeInMs: " + simpleDateFormat.format(Long.valueOf(currentTimeMillis))
                    + "\nclientConfig.getCompletedCallTimeConstantMs(): " + simpleDateFormat.format(Long.valueOf(this.configs.getStatsSettings().completedCallTimeConstantMs))
                    + "\nCallLength without reading the log: " + simpleDateFormat.format(Long.valueOf(callLength)) + "\n" + completionSummary);

            // A call longer than minEventCallLengthSec seconds is stored as a phone-call event;
            // with 5 seconds a 5,001 ms call is stored and a 5,000 ms call is not. The shared
            // EventModel date format is switched to UTC before the current time is formatted.
            if (callLength > this.configs.getStatsSettings().minEventCallLengthSec * 1000) {
                String number = this.phoneStateData.phoneNumber;
                EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
                String eventDate = EventModel.DATE_FORMAT.format(Calendar.getInstance().getTime());
                EventModel.CallType outcome = EventModel.CallType.UNKNOWN;
                // The event is stored with call type UNKNOWN, all three boolean flags false and
                // the raw number.
                EventDao.getInstance(this.context).insert(new EventModel(outcome, false, false, false, EventModel.EventType.PHONECALL, eventDate, "unknown", number));
            }

            Logger.debug(logTag, "CALL_STATE_IDLE 6 previousState=" + this.previousState + ", state=" + state);
            // The idle state is saved before onCallEnded because generateIntentToActivity opens
            // the aftercall only when the phone state is idle, and the next broadcast compares
            // against previousState.
            this.previousState = state;
            this.phoneStateData.setPhoneState(state);
            onCallEnded();
        }
    }

    /**
     * Prefixes the reason with CALL_ENDED_, so BLOCKED is sent as CALL_ENDED_BLOCKED through the
     * external broadcast channel.
     */
    public final void sendCallEndedBroadcast(String reason) {
        IntentUtil.sendExternalBroadcast(this.context, "CALL_ENDED_" + reason, IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
    }

    /**
     * Switches on the missed, completed, dismissed and unknown call settings plus contacts, and
     * marks non-campaign users as activated. The settings-off flag is captured before the setters
     * run, so the settings-reenabled broadcast goes to users who are activated and had every call
     * setting off beforehand. Returns true unless a step throws, in which case an error broadcast
     * is sent and false is returned.
     */
    public final boolean reactivateUser() {
        try {
            boolean activated = this.configs.getHandshakeSettings().isActivated();
            boolean settingsDisabled = this.settingsHandler.isAllCallSettingsOff();
            SettingsHandler settingsHandler = this.settingsHandler;
            settingsHandler.setMissedCalls(true);
            settingsHandler.setCompletedCalls(true);
            settingsHandler.setDismissedCalls(true);
            settingsHandler.setUnknownCalls(true);
            this.settingsHandler.setContacts(true);
            if (!CampaignUtil.isCampaignUser(this.context)) {
                IntentUtil.sendExternalBroadcast(this.context, "WB_RESULT_ACTIVATED_SILENTLY", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                this.configs.getHandshakeSettings().setActivated(true);
                activated = true;
            }
            if (activated && settingsDisabled) {
                IntentUtil.sendExternalBroadcast(this.context, "WB_RESULT_SETTINGS_REENABLED", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            }
            return true;
        } catch (Exception e) {
            IntentUtil.sendExternalBroadcast(this.context, "WB_RESULT_ERROR", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            return false;
        }
    }

    /**
     * Clears the values left over from the previous call and stamps new start times, writing each
     * changed config field both in memory and through ConfigValues.save. It marks a new ad session
     * call, turns WIC stats off, zeroes waitForSms, clears the stored search, formatted number,
     * call length, the search-from-WIC flag, the in-progress search flag and the contact, and
     * records whether this call is incoming. updateState runs last, after all per-call values are
     * reset.
     */
    public final void resetValues(boolean isIncoming) {
        Logger.debug(logTag, "resetValues: start");
        AdSession.newCall = true;
        saveInvestigationTime(this.context, "INVESTIGATION_KEY_LATEST_CALL_START");
        PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean("enableWicStats", false).apply();
        this.phoneStateData.setTimeWhenCallWasInitiated(System.currentTimeMillis());
        StatsReceiver.sendCallStarted(this.context);
        HaltSettings haltSettings = this.configs.getHaltSettings();
        long currentTimeMillis = System.currentTimeMillis();
        haltSettings.lastCallCommitted = currentTimeMillis;
        ConfigValues.save("lastCallCommited", currentTimeMillis, true, haltSettings.prefs);
        AftercallSettings aftercallSettings = this.configs.getAftercallSettings();
        aftercallSettings.waitForSms = 0;
        ConfigValues.save("willWaitForSms", 0, true, aftercallSettings.prefs);
        Logger.debug(logTag, "resetValues: 1");
        // Clearing the stored search lets onCallStarted and startSearchAfterPopulate send a fresh
        // search for the new number.
        this.configs.getStatsSettings().setSearch(null, logTag + " 2");
        Logger.debug(logTag, "resetValues: 2");
        this.phoneStateData.setFormattedNumber(null);
        this.phoneStateData.setCurrentCallLength(0L);
        AftercallSettings aftercallSettings2 = this.configs.getAftercallSettings();
        aftercallSettings2.acAfterSearchFromWic = false;
        ConfigValues.save("acAfterSearchFromWic", Boolean.FALSE, true, aftercallSettings2.prefs);
        ActivitySettings activitySettings = this.configs.getActivitySettings();
        activitySettings.lastKnownAftercallTime = System.currentTimeMillis();
        ConfigValues.save("lastKnownAftercallTime", activitySettings.lastKnownAftercallTime, true, activitySettings.prefs);
        // onCallEnded reads this flag to decide whether to judge the Search singleton instead of
        // the stored search.
        ChainIntentHandler.searchInProgress = false;
        ContactApi.getInstance().setContact(null, false, logTag);
        this.phoneStateData.setIncomingCall(isIncoming);
        this.application.updateState(false, logTag + " resetValues");
        Logger.debug(logTag, "resetValues: end");
    }

    /**
     * Decides from the search and the user's call-type settings whether an aftercall opens,
     * reporting a named reason whenever it does not. The number counts as unknown when the server
     * marked the caller unknown and the result is not from a contact, or when the raw number is
     * invalid; such numbers go to startUnknownAftercall. Known numbers open the aftercall when the
     * setting for their case is on: completed for answered calls, missed for unanswered incoming
     * and dismissed for unanswered outgoing, with contacts also required for contact results. A
     * null search or any exception ends in SEARCHERROR.
     */
    public final void handleSearchResult(Search search) {
        try {
            String number = this.phoneStateData.phoneNumber;
            boolean unknownFromServer = search.isUnknownCaller();
            Logger.debug(logTag, "unknownCallerFromServer=" + unknownFromServer);
            Logger.debug(logTag, "searchResultReady: " + this.settingsHandler.toString());
            String displayName = search.getDisplayName(this.context);
            // Call details are read from the call log for the raw number and display name before
            // any decision, so this runs even when no aftercall opens.
            PhoneCallManager.getInstance(this.context).readCallDetailsFromLog(number, displayName);
            if (unknownFromServer && !search.fromContact || !TelephonyUtil.isValidNumber(number)) {
                Logger.debug(logTag, "Phonenumber is unknown");
                // An unknown completed call needs both the completed and the unknown setting;
                // otherwise COMPLETED_DISABLED or UNKNOWN_DISABLED is sent.
                if (this.phoneStateData.isCurrentCallCompleted()) {
                    if (this.settingsHandler.isCompletedCalls()) {
                        Logger.debug(logTag, "Setting Unknown = " + this.settingsHandler.isUnknownCalls());
                        if (this.settingsHandler.isUnknownCalls()) {
                            Logger.debug(logTag, "Unknown is registered      isSettingNoAnswer = " + this.settingsHandler.isDismissedCalls()
                                    + ",     isCurrentCallCompleted = " + this.phoneStateData.isCurrentCallCompleted());
                            startUnknownAftercall("NoResAct onInCompleteCallEnded", search);
                            return;
                        }
                        Logger.debug(logTag, "Not showing aftercall due to setting deactivated for unknown caller");
                        CallerIdActivity.finishAftercall(this.context);
                        StatsReceiver.broadcastStats(this.context, "noshow_settings", null);
                        IntentUtil.sendExternalBroadcast(this.context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        StatsReceiver.broadcastStats(this.context, "noshow", null);
                        IntentUtil.sendExternalBroadcast(this.context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        sendCallEndedBroadcast("UNKNOWN_DISABLED");
                        return;
                    }
                    Logger.debug(logTag, "Not starting...settings completed off 1");
                    CallerIdActivity.finishAftercall(this.context);
                    StatsReceiver.broadcastStats(this.context, "noshow_settings", null);
                    IntentUtil.sendExternalBroadcast(this.context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    StatsReceiver.broadcastStats(this.context, "noshow", null);
                    IntentUtil.sendExternalBroadcast(this.context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    sendCallEndedBroadcast("COMPLETED_DISABLED");
                    return;
                }
                // An unknown uncompleted call is shown when incoming with missed calls on, or
                // outgoing with dismissed calls on; for example an unanswered outgoing call with
                // dismissed off ends in NOANSWER_DISABLED.
                if ((this.phoneStateData.incomingCall && this.settingsHandler.isMissedCalls()) || (!this.phoneStateData.incomingCall && this.settingsHandler.isDismissedCalls())) {
                    startUnknownAftercall("Starting unknown for incompleted missed or no answer", search);
                    return;
                }
                Logger.debug(logTag, "Not starting...settings off 2");
                CallerIdActivity.finishAftercall(this.context);
                StatsReceiver.broadcastStats(this.context, "noshow_settings", null);
                IntentUtil.sendExternalBroadcast(this.context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                StatsReceiver.broadcastStats(this.context, "noshow", null);
                IntentUtil.sendExternalBroadcast(this.context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                if (this.phoneStateData.incomingCall) {
                    sendCallEndedBroadcast("MISSEDCALL_DISABLED");
                    return;
                }
                sendCallEndedBroadcast("NOANSWER_DISABLED");
                return;
            }
            boolean completed = this.phoneStateData.isCurrentCallCompleted();
            if (completed) {
                Logger.debug(logTag, "searchResultReady()  completed1");
                if (!this.settingsHandler.isCompletedCalls()) {
                    Logger.debug(logTag, "Not showing AC. Completed call and completed call turned off in settings");
                    CallerIdActivity.finishAftercall(this.context);
                    StatsReceiver.broadcastStats(this.context, "noshow_settings", null);
                    IntentUtil.sendExternalBroadcast(this.context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    StatsReceiver.broadcastStats(this.context, "noshow", null);
                    IntentUtil.sendExternalBroadcast(this.context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    sendCallEndedBroadcast("COMPLETED_DISABLED");
                } else {
                    Logger.debug(logTag, "searchResultReady()");
                    // For a completed call a contact result needs the contacts setting, while a
                    // non-contact result opens without it.
                    if (search.fromContact && this.settingsHandler.isContacts()) {
                        Logger.debug(logTag, "searchResultReady() for contact with enabled Contacts");
                        generateIntentToActivity("isCurrentCallCompleted");
                    } else if (search.fromContact && !this.settingsHandler.isContacts()) {
                        Logger.debug(logTag, "searchResultReady() for contact but contacts disabled");
                        sendCallEndedBroadcast("CONTACTS_DISABLED");
                    } else {
                        Logger.debug(logTag, "searchResultReady() for non Contacts");
                        generateIntentToActivity("isCurrentCallCompleted");
                    }
                }
                // This combined value is only logged.
                boolean completedInContacts = this.settingsHandler.isCompletedCalls() && this.settingsHandler.isContacts();
                Logger.debug(logTag, "Call completed. Incoming=" + this.phoneStateData.incomingCall
                        + ",      currentSetting.isCompletedCallInContacts() = " + completedInContacts
                        + ",       currentSetting.isUnknownCaller() = " + this.settingsHandler.isUnknownCalls());
                return;
            }
            // The in-contacts variants require the contacts setting as well as the missed or
            // dismissed setting.
            boolean missedInContacts = this.settingsHandler.isMissedCalls() && this.settingsHandler.isContacts();
            boolean noAnswerInContacts = this.settingsHandler.isDismissedCalls() && this.settingsHandler.isContacts();
            if (search.fromContact) {
                // Example: an unanswered incoming call from a contact with missed on and contacts
                // off gives missedInContacts false, so the aftercall is skipped with
                // MISSEDCALL_DISABLED.
                if (this.phoneStateData.incomingCall && missedInContacts || !this.phoneStateData.incomingCall && noAnswerInContacts) {
                    Logger.debug(logTag, "Start aftercall from in-complete call with contact\nHere are the params: Incoming=" + this.phoneStateData.incomingCall
                            + ", currentSetting.isMissedCallInContacts=" + missedInContacts
                            + ", currentSetting.isNoAnswerInContacts=" + noAnswerInContacts);
                    generateIntentToActivity("inCompletedCallServerResultReceived");
                    return;
                }
                Logger.warn(logTag, "Not starting activity.\nHere are the params: Incoming=" + this.phoneStateData.incomingCall
                        + ", currentSetting.isMissedCallInContacts=" + missedInContacts
                        + ", currentSetting.isNoAnswerInContacts=" + noAnswerInContacts);
                CallerIdActivity.finishAftercall(this.context);
                StatsReceiver.sendAftercallSkipped(this.context);
                StatsReceiver.broadcastStats(this.context, "noshow_settings", null);
                IntentUtil.sendExternalBroadcast(this.context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                StatsReceiver.broadcastStats(this.context, "noshow", null);
                IntentUtil.sendExternalBroadcast(this.context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                if (this.phoneStateData.incomingCall) {
                    sendCallEndedBroadcast("MISSEDCALL_DISABLED");
                    return;
                }
                sendCallEndedBroadcast("NOANSWER_DISABLED");
                return;
            }
            // Non-contact results need only the missed or dismissed setting, not contacts.
            if (this.phoneStateData.incomingCall && this.settingsHandler.isMissedCalls() || !this.phoneStateData.incomingCall && this.settingsHandler.isDismissedCalls()) {
                Logger.debug(logTag, "Start aftercall from in-complete call with no contact\nHere are the params: Incoming=" + this.phoneStateData.incomingCall
                        + ", currentSetting.isMissedCallInContacts=" + this.settingsHandler.isMissedCalls()
                        + ", currentSetting.isNoAnswerInContacts=" + this.settingsHandler.isDismissedCalls());
                generateIntentToActivity("inCompletedCallServerResultReceived");
                return;
            }
            Logger.warn(logTag, "Not starting activity.\nHere are the params: Incoming=" + this.phoneStateData.incomingCall
                    + ", currentSetting.isMissedCallInContacts=" + missedInContacts
                    + ", currentSetting.isNoAnswerInContacts=" + noAnswerInContacts);
            CallerIdActivity.finishAftercall(this.context);
            StatsReceiver.sendAftercallSkipped(this.context);
            StatsReceiver.broadcastStats(this.context, "noshow_settings", null);
            IntentUtil.sendExternalBroadcast(this.context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            StatsReceiver.broadcastStats(this.context, "noshow", null);
            IntentUtil.sendExternalBroadcast(this.context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            if (this.phoneStateData.incomingCall) {
                sendCallEndedBroadcast("MISSEDCALL_DISABLED");
                return;
            }
            sendCallEndedBroadcast("NOANSWER_DISABLED");
        } catch (Exception e) {
            sendCallEndedBroadcast("SEARCHERROR");
        }
    }

    /**
     * Fills in the search once the number is known after the first broadcast. For a contact it
     * either builds the contact search when WIC and contacts are on or ends the WIC otherwise,
     * then stores a contact search and notifies readiness if none is stored yet. For a non-contact
     * it sends a search broadcast if none is stored. The withWic flag is only logged.
     */
    public final void startSearchAfterPopulate(String number, boolean withWic) {
        Logger.debug(logTag, "startSearchFromPostPopulate: ");
        Contact contact = ContactApi.getInstance().getContact(this.context, number);
        if (contact != null) {
            Logger.debug(logTag, "startSearchFromPostPopulate: is contact!");
            boolean isCallInfoForContactsEnabled = this.settingsHandler.isWicEnabled();
            isCallInfoForContactsEnabled = isCallInfoForContactsEnabled && this.settingsHandler.isContacts();

            if (isCallInfoForContactsEnabled) {
                Logger.debug(logTag, "postPopulateTheWic - setting contact details on WIC");
                Search.createFromContact(this.context, number, this.phoneStateData.phoneNumber, false);
            } else {
                Logger.debug(logTag, "postPopulateTheWic - WIC not enabled for contacts, destroying it if it exists");
                // With contact info turned off the call is marked inactive before the WIC is
                // destroyed.
                this.phoneStateData.setCallActive(false);
                this.wicController.destroy(logTag + " postPopulateTheWic()");
            }
            // An existing stored search is kept and no readiness notification is sent.
            if (this.configs.getStatsSettings().getSearch() == null) {
                Logger.debug(logTag, "startSearchFromPostPopulate: setting contact search");
                Search search = Search.createFromContact(this.context, number, this.phoneStateData.phoneNumber, false);
                this.configs.getStatsSettings().setSearch(search, logTag + " 4");
                Search.notifySearchReady(this.context);
                return;
            }
            Logger.debug(logTag, "startSearchFromPostPopulate: contact search already set");
            return;
        }
        Logger.debug(logTag, "startSearchFromPostPopulate - generate search broadcast. With WIC = " + withWic);
        if (this.configs.getStatsSettings().getSearch() == null) {
            Logger.debug(logTag, "startSearchFromPostPopulate: cfg search is null");
            // The last argument is true for outgoing calls.
            SearchHandler.sendSearchBroadcast(this.context, number, !this.phoneStateData.incomingCall);
            return;
        }
        Logger.debug(logTag, "startSearchFromPostPopulate: cfg search is NOT null");
    }

    /**
     * Opens the aftercall for an unknown number unless the unknown setting is off or the raw
     * number is in the no-show list, both of which send noshow stats. When shown, it opens with
     * the phone idle and a status code other than 101, and otherwise only when the raw number is
     * not a valid number.
     */
    public final void startUnknownAftercall(String from, Search search) {
        Logger.debug(logTag, "startUnknown from: " + from);
        Logger.debug(logTag, "shouldShowUnknown()");
        boolean showUnknown;
        if (this.settingsHandler.isUnknownCalls()) {
            BlockedCallSettings blockedCallSettings = this.configs.getBlockedCallSettings();
            // the no-show list is loaded lazily from preferences
            synchronized (blockedCallSettings.noShowListLock) {
                // The list is parsed once from the noShowList preference while holding the lock;
                // an empty or missing preference leaves it null, and a JSON error resets it to
                // null, so the next call tries to parse again.
                if (blockedCallSettings.noShowList == null) {
                    try {
                        String noShowJson = blockedCallSettings.prefs.getString("noShowList", "");
                        if (noShowJson != null && !noShowJson.isEmpty()) {
                            blockedCallSettings.noShowList = NumberList.fromJson(new JSONObject(noShowJson));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        blockedCallSettings.noShowList = null;
                    }
                }
            }
            NumberList noShowList = blockedCallSettings.noShowList;
            showUnknown = true;
            // Matching compares the raw number case-insensitively without normalizing it, so an
            // entry in another format does not match; the first match ends the scan.
            if (noShowList != null) {
                Iterator<String> iterator = noShowList.getNumbers().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().equalsIgnoreCase(this.phoneStateData.phoneNumber)) {
                        Logger.warn(logTag, "Not starting activity since the number is in the no-show list...returning");
                        StatsReceiver.broadcastStats(this.context, "noshow", null);
                        IntentUtil.sendExternalBroadcast(this.context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        StatsReceiver.broadcastStats(this.context, "noshow_settings", null);
                        IntentUtil.sendExternalBroadcast(this.context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        showUnknown = false;
                        break;
                    }
                }
            }
        } else {
            StatsReceiver.broadcastStats(this.context, "noshow", null);
            IntentUtil.sendExternalBroadcast(this.context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            StatsReceiver.broadcastStats(this.context, "noshow_settings", null);
            IntentUtil.sendExternalBroadcast(this.context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            showUnknown = false;
        }
        if (showUnknown) {
            // Example: an idle phone with status 101 falls through to the validity check, so a
            // valid number then opens nothing while an invalid one still opens the aftercall.
            if (this.phoneStateData.phoneState == TelephonyManager.CALL_STATE_IDLE && search.statusCode.intValue() != 101) {
                generateIntentToActivity("startUnknown");
                return;
            }
            if (!TelephonyUtil.isValidNumber(this.phoneStateData.phoneNumber)) {
                generateIntentToActivity("startUnknown");
            }
        } else {
            Logger.warn(logTag, "Not starting unknown activity...");
        }
    }

    /**
     * Entry point for phone-state and outgoing-call intents. Only context and the settings handler
     * are set synchronously; everything else runs in a task posted to the main looper, which runs
     * as a later message after this method returns.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Logger.debug(logTag, "onReceive: ");
            this.context = context;
            this.settingsHandler = SettingsHandler.getInstance(context);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        application = CalldoradoApplication.getInstance(context);
                        configs = application.getConfigs();
                        phoneStateData = application.getPhoneStateData();
                        // previousState and lastCallTimeMs are copied before the new state from
                        // this intent is written to PhoneStateData, so they hold the state left by
                        // the previous broadcast.
                        previousState = phoneStateData.phoneState;
                        lastCallTimeMs = phoneStateData.phoneStateTime;
                        HandshakeSettings handshakeSettings = configs.getHandshakeSettings();
                        String incomingNumber = null;
                        // rolling guard counters kept on HandshakeSettings; an even value fails here
                        int guard = HandshakeSettings.guardSeed + 19;
                        HandshakeSettings.guardState = guard % 128;
                        boolean guardOdd = guard % 2 != 0;
                        boolean firstCallAfterUpdate = handshakeSettings.firstCallAfterUpdate;
                        if (!guardOdd) {
                            // An even guard value makes this division throw an
                            // ArithmeticException, which the catch at the end of the task turns
                            // into CALL_EVENT_RECEIVER_ERROR.
                            int guardFailure = 28 / 0;
                        }
                        int nextGuard = HandshakeSettings.guardSeed + 37;
                        HandshakeSettings.guardState = nextGuard % 128;
                        // The after-update stat fires on the first broadcast after an update, and
                        // the flag is cleared so it fires once.
                        if (firstCallAfterUpdate) {
                            Configs currentConfigs = configs;
                            StatsReceiver.broadcastStats(PhoneStateReceiver.this.context, "after_update_first_call", null);
                            currentConfigs.getHandshakeSettings().setFirstCallAfterUpdate(false);
                        }
                        // A non-idle state recorded more than two hours ago is treated as idle, so
                        // an old leftover state does not hide the start of a new call.
                        if (lastCallTimeMs > 0L && previousState > 0 && System.currentTimeMillis() - lastCallTimeMs > 7200000L) {
                            previousState = TelephonyManager.CALL_STATE_IDLE;
                        }
                        // The new state is written before the SDK check, so PhoneStateData follows
                        // the telephony state even when nothing else runs.
                        phoneStateData.setPhoneState(TelephonyUtil.getCallState(intent));
                        // Without an initialized SDK the task stops here, reporting a call start
                        // only for a non-idle state.
                        if (!configs.getHandshakeSettings().isSdkInitialized()) {
                            Logger.debug(logTag, "isSdkIsInitialized");
                            if (phoneStateData.phoneState > 0) {
                                IntentUtil.sendExternalBroadcast(context, "CALL_STARTED_SDKNOTINITIALIZED",
                                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                            }
                            return;
                        }

                        wicController = application.getWicController();
                        targeting = application.getTargeting();
                        Logger.debug(logTag, "RECEIVE: ");
                        Logger.debug(logTag, "processIntent");
                        currentIntent = intent;
                        // On the first broadcast of a call the user state is reported, a
                        // broken_user is reactivated, and the EULA condition marks the handshake
                        // activated; campaign users additionally get WB_ATTEMPT_STARTED,
                        // cdoAccepted and the stored reactivated flag.
                        if (TelephonyUtil.isFirstBroadcast(previousState, phoneStateData.phoneState)) {
                            // getUserState computes and caches the state on first use, so the call
                            // in the next check reuses it.
                            IntentUtil.sendExternalBroadcast(PhoneStateReceiver.this.context, "CALL_STARTED_" + getUserState().toUpperCase(),
                                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                            if (getUserState().equals("broken_user")) {
                                if (!CampaignUtil.isCampaignUser(PhoneStateReceiver.this.context)) {
                                    reactivateUser();
                                } else {
                                    IntentUtil.sendExternalBroadcast(PhoneStateReceiver.this.context, "WB_ATTEMPT_STARTED",
                                            IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                                    reactivateUser();
                                    cdoAccepted = true;
                                    configs.getHandshakeSettings().setReactivated(true);
                                }
                            }
                            Map<Calldorado.Condition, Boolean> conditions = Calldorado.getConditions(PhoneStateReceiver.this.context);
                            Calldorado.Condition condition = Calldorado.Condition.EULA;
                            if (conditions.get(condition)) {
                                configs.getHandshakeSettings().setActivated(true);
                            }
                        } else {
                            // For later broadcasts of the same call, acceptance comes from the
                            // stored reactivated flag.
                            cdoAccepted = configs.getHandshakeSettings().isReactivated();
                        }

                        PhoneStateData currentData = phoneStateData;
                        if (currentData != null) {
                            // The per-call blocked flag is cleared on every broadcast, before the
                            // block checks below run.
                            currentData.setBlocked(false);
                        }
                        Logger.debug(logTag, "CanDrawOverlay=" + PermissionChecker.canDrawOverlay(PhoneStateReceiver.this.context));
                        // A broadcast with shouldTriggerAcFromSms skips all state handling and
                        // goes straight to the end-of-call path.
                        if (intent.getBooleanExtra("shouldTriggerAcFromSms", false)) {
                            Logger.debug(logTag, "processIntent()   starting Aftercall after sending a sms");
                            sendCallEndedBroadcast("ACFROMSMS");
                            onCallEnded();
                        } else {
                            Logger.debug(logTag, "isDisabled = " + settingsHandler.isCallsOffExceptContacts() + ", blockActivated = "
                                    + configs.getBlockSettings().blockActivated);
                            boolean disabled = settingsHandler.isCallsOffExceptContacts();
                            Logger.debug(logTag, "!Util.isCalldoradoAccepted(context) = "
                                    + PermissionsUtil.isCalldoradoAccepted(PhoneStateReceiver.this.context));
                            // Blocking without activation means blocking is on, the user has calls
                            // disabled or the handshake is not enabled, and cdoAccepted is false.
                            if (configs.getBlockSettings().blockActivated && (disabled || !configs.getHandshakeSettings().isEnabled()) && !cdoAccepted) {
                                blockingNotActivated = true;
                                Logger.debug(logTag, "blockingButNotCdoActivated = " + blockingNotActivated);
                            }
                            StatsReporter.report(PhoneStateReceiver.this.context, "Phone State");
                            Logger.debug(logTag, "PermissionsUtil.isCalldoradoAccepted(context) = "
                                    + PermissionsUtil.isCalldoradoAccepted(PhoneStateReceiver.this.context));
                            // The main path runs when calls and the handshake are both enabled, or
                            // when cdoAccepted overrides both; otherwise the inactive path below
                            // only reports stats and may run the block check.
                            if (!disabled && configs.getHandshakeSettings().isEnabled() || cdoAccepted) {
                                if ("android.intent.action.NEW_OUTGOING_CALL".equals(intent.getAction())) {
                                    Logger.info(logTag, "ACTION NEW_OUTGOING_CALL");
                                    Logger.debug(logTag, "Intent extra: " + TelephonyUtil.getIntentExtras(intent));
                                    // disabled can be true here only when cdoAccepted let the main
                                    // path run.
                                    if (disabled) {
                                        Logger.debug(logTag, "cdo deactivated2");
                                        StatsReceiver.sendDeactivated(PhoneStateReceiver.this.context);
                                        StatsReceiver.broadcastStats(PhoneStateReceiver.this.context, "noshow", null);
                                        IntentUtil.sendExternalBroadcast(PhoneStateReceiver.this.context, "noshow",
                                                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                                    } else {
                                        String outgoingNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
                                        Logger.debug(logTag, "Previous saved number: " + phoneStateData.phoneNumber);
                                        String resultData = intent.getStringExtra("resultData");
                                        Logger.debug(logTag, "Extra result data: " + resultData);
                                        // The resultData extra is used only when the phone number
                                        // extra is missing.
                                        if (outgoingNumber == null) {
                                            outgoingNumber = resultData;
                                        }
                                        Logger.debug(logTag, "EXTRA_PHONE_NUMBER: " + outgoingNumber);
                                        String trimmed = TelephonyUtil.trimNumber(outgoingNumber);
                                        Logger.debug(logTag, "trimmed: " + trimmed);
                                        // Unlike the phone-state path, this stores the number
                                        // without checking phoneNumberLocked.
                                        phoneStateData.setPhoneNumber(trimmed);
                                        phoneStateData.setIncomingCall(false);
                                        Context currentContext = PhoneStateReceiver.this.context;
                                        String reflectedValue;
                                        // class and method names are decoded from encodedKeyBytes and resolved by reflection
                                        try {
                                            byte classStartKey = (byte) (PhoneStateReceiver.decodeKey & 1);
                                            byte classCharKey = (byte) PhoneStateReceiver.encodedKeyBytes[38];
                                            Class<?> reflectedClass = Class.forName(PhoneStateReceiver.decryptString(classStartKey, classCharKey, (byte) classCharKey));
                                            byte methodStartKey = (byte) PhoneStateReceiver.encodedKeyBytes[38];
                                            byte methodCharKey = (byte) (methodStartKey + 1);
                                            reflectedValue = (String) reflectedClass.getMethod(PhoneStateReceiver.decryptString(methodStartKey, methodCharKey, (byte) methodCharKey), null)
                                                    .invoke(currentContext, null);
                                        } catch (Throwable e1) {
                                            Throwable cause = e1.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e1;
                                        }
                                        // When CiaChecker.isCia accepts the value, an outgoing
                                        // call is unblocked.
                                        if (CiaChecker.isCia(reflectedValue)) {
                                            Logger.info(logTag, "!!!!!!!!!!!!IN CIAx2!!!!!!!!!!!");
                                            PhoneStateData stateData = phoneStateData;
                                            if (stateData.blocked) {
                                                stateData.setBlocked(false);
                                            }
                                        }
                                    }
                                } else if ("android.intent.action.PHONE_STATE".equals(intent.getAction())) {
                                    Logger.info(logTag, "ACTION PHONE_STATE");
                                    Logger.debug(logTag, "Intent extra: " + TelephonyUtil.getIntentExtras(intent));
                                    int state = TelephonyUtil.getCallState(intent);

                                    String stateName;
                                    // stateName is only logged; any state other than ringing or
                                    // off-hook is logged as idle.
                                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                                        if (state == TelephonyManager.CALL_STATE_RINGING) {
                                            stateName = TelephonyManager.EXTRA_STATE_RINGING;
                                        } else if (state != TelephonyManager.CALL_STATE_OFFHOOK) {
                                            stateName = TelephonyManager.EXTRA_STATE_IDLE;
                                        } else {
                                            stateName = TelephonyManager.EXTRA_STATE_OFFHOOK;
                                        }
                                    } else {
                                        stateName = TelephonyManager.EXTRA_STATE_IDLE;
                                    }
                                    Logger.debug(logTag, "currentState: " + stateName);

                                    // On the first broadcast of a call the state is saved and the
                                    // number cleared unless it is locked, so a number from the
                                    // previous call is not reused.
                                    if (TelephonyUtil.isFirstBroadcast(previousState, state)) {
                                        phoneStateData.setPhoneState(state);
                                        Logger.debug(logTag, "First broadcast, resetting phonenumber");
                                        PhoneStateData stateData = phoneStateData;
                                        if (!stateData.phoneNumberLocked) {
                                            stateData.setPhoneNumber(null);
                                        }
                                    }

                                    Logger.debug(logTag, "phoneStateData.getRawPhoneNumber(): " + phoneStateData.phoneNumber);
                                    // incoming_number is read only while no number is known; if
                                    // one is already set, incomingNumber stays null and the
                                    // second-broadcast branch below is not taken.
                                    if (intent.getExtras() != null && TextUtils.isEmpty(phoneStateData.phoneNumber)) {
                                        incomingNumber = intent.getExtras().getString("incoming_number");
                                    }
                                    Logger.info(logTag, "Phone number = " + incomingNumber);
                                    if (incomingNumber != null) {
                                        PhoneStateData stateData = phoneStateData;
                                        if (!stateData.phoneNumberLocked) {
                                            stateData.setPhoneNumber(incomingNumber);
                                        }
                                    }

                                    // Five cases follow, chosen by whether the state changed
                                    // against previousState, whether it is idle and whether a
                                    // number is known: a changed non-idle state with a number, a
                                    // change to idle, an unchanged non-idle state whose number
                                    // just arrived, a changed state without a number, and a
                                    // duplicate broadcast.
                                    if (state != TelephonyManager.CALL_STATE_IDLE && TelephonyUtil.isStateChanged(previousState, state)
                                            && !TextUtils.isEmpty(phoneStateData.phoneNumber)) {
                                        Logger.debug(logTag, "Broadcast handling - got the number in the first broadcast");
                                        phoneStateData.setPhoneState(state);
                                        phoneStateData.setCallActive(true);
                                        handleCallState(state);
                                    } else if (state == TelephonyManager.CALL_STATE_IDLE && TelephonyUtil.isStateChanged(previousState, state)) {
                                        Logger.debug(logTag, "Broadcast handling - is in idle state");
                                        phoneStateData.setPhoneState(state);
                                        handleCallState(state);
                                    } else if (!TelephonyUtil.isStateChanged(previousState, state) && incomingNumber != null
                                            && state != TelephonyManager.CALL_STATE_IDLE) {
                                        Logger.debug(logTag, "Broadcast handling - second broadcast with number " + phoneStateData.phoneNumber);
                                        CallBlocker.check(PhoneStateReceiver.this.context, phoneStateData, incomingNumber);
                                        PhoneStateData stateData = phoneStateData;
                                        if (!stateData.phoneNumberLocked) {
                                            String normalized = TelephonyUtil.normalize(stateData.phoneNumber);
                                            // A formatted number, when present, replaces the
                                            // normalized one.
                                            if (!TextUtils.isEmpty(phoneStateData.formattedNumber)) {
                                                normalized = phoneStateData.formattedNumber;
                                            }
                                            if (TelephonyUtil.isValidNumber(normalized)) {
                                                if (!TelephonyUtil.isEmergencyNumber(CalldoradoApplication.getInstance(PhoneStateReceiver.this.context)
                                                        .getCountryIso(PhoneStateReceiver.this.context), normalized)) {
                                                    // With WIC enabled the search starts only while the
                                                    // WIC is visible; without WIC, incoming calls need
                                                    // the missed setting and outgoing calls the
                                                    // dismissed setting.
                                                    if (settingsHandler.isWicEnabled()) {
                                                        if (wicController.visible) {
                                                            startSearchAfterPopulate(normalized, true);
                                                        }
                                                    } else if (phoneStateData.incomingCall) {
                                                        if (settingsHandler.isMissedCalls()) {
                                                            startSearchAfterPopulate(normalized, false);
                                                        }
                                                    } else if (settingsHandler.isDismissedCalls()) {
                                                        startSearchAfterPopulate(normalized, false);
                                                    }
                                                } else {
                                                    Logger.debug(logTag, "postPopulateTheWic - emergency number!");
                                                    // A failure while destroying the WIC for an
                                                    // emergency number is ignored.
                                                    try {
                                                        wicController.destroy("Emergency");
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            } else {
                                                Logger.debug(logTag, "postPopulateTheWic - Valid phonenumber");
                                            }
                                        }
                                        if (!TextUtils.isEmpty(phoneStateData.phoneNumber)) {
                                            phoneStateData.setCallActive(true);
                                        }
                                    } else if (TelephonyUtil.isStateChanged(previousState, state)) {
                                        Logger.debug(logTag, "Broadcast handling - no number in the first broadcast, changing state");
                                        handleCallState(state);
                                    } else {
                                        Logger.debug(logTag, "Broadcast handling - double broadcast...returning");
                                        // A duplicate broadcast with no number yet and call-log
                                        // permission registers a call-log observer, whose callback
                                        // fills in the number and starts the search when the call
                                        // log changes.
                                        String rawNumber = phoneStateData.phoneNumber;
                                        if ((rawNumber == null || TextUtils.isEmpty(rawNumber))
                                                && PermissionChecker.hasPermission(PhoneStateReceiver.this.context, "android.permission.READ_CALL_LOG")) {
                                            PhoneCallManager phoneCallManager = PhoneCallManager.getInstance(PhoneStateReceiver.this.context);
                                            IntentChainHandler chainHandler = new IntentChainHandler(new CallLogCallback() {
                                                @Override
                                                public final void onCallLogRead(CallLogObject callLogObject) {
                                                    Logger.debug(logTag, "onThreadWorkFinished()");
                                                    if (callLogObject != null) {
                                                        String logNumber = callLogObject.number;
                                                        Logger.debug(logTag, "number = " + logNumber);
                                                        if (!TextUtils.isEmpty(logNumber)) {
                                                            String normalized = TelephonyUtil.normalize(TelephonyUtil.trimNumber(logNumber));
                                                            Logger.debug(logTag, "number normalized and trimmed = " + normalized);
                                                            // The call-log number is used only while the call
                                                            // still has no number, so a number that arrived in
                                                            // the meantime takes precedence.
                                                            if (!TextUtils.isEmpty(normalized) && TextUtils.isEmpty(phoneStateData.phoneNumber)) {
                                                                String digits = normalized.replace("+", "");
                                                                // After plus signs are removed the value must be all
                                                                // digits and positive; for example +4512345678
                                                                // passes as 4512345678, while 0 fails and is treated
                                                                // as hidden. A digit string beyond the long range
                                                                // makes Long.valueOf throw.
                                                                if (TextUtils.isDigitsOnly(digits) && Math.signum(Long.valueOf(digits).longValue()) == 1.0) {
                                                                    Logger.debug(logTag, "onThreadWorkFinished: Math.signum(Long.valueOf(number) = "
                                                                            + Math.signum(Long.valueOf(digits).longValue()));
                                                                    Logger.debug(logTag, "Doing post-search with " + normalized);
                                                                    PhoneStateData callData = phoneStateData;
                                                                    if (!callData.phoneNumberLocked) {
                                                                        callData.setPhoneNumber(normalized);
                                                                    }
                                                                    // A contact gets a search built locally and
                                                                    // readiness notified, without a search broadcast.
                                                                    if (ContactApi.getInstance().getContact(PhoneStateReceiver.this.context, normalized) != null) {
                                                                        Search search = Search.createFromContact(PhoneStateReceiver.this.context, normalized, normalized, false);
                                                                        configs.getStatsSettings().setSearch(search, logTag + " 3");
                                                                        Search.notifySearchReady(PhoneStateReceiver.this.context);
                                                                        return;
                                                                    }
                                                                    SearchHandler.sendSearchBroadcast(PhoneStateReceiver.this.context, normalized, !phoneStateData.incomingCall);
                                                                    return;
                                                                }
                                                                Logger.warn(logTag, "onThreadWorkFinished: number is hidden");
                                                            }
                                                        }
                                                        return;
                                                    }
                                                    Logger.debug(logTag, "onThreadWorkFinished: number invalid!");
                                                }
                                            });
                                            // The observer is stored in the call manager's field,
                                            // replacing its previous reference, and registered for
                                            // changes under the call-log URI including
                                            // descendants.
                                            if (PermissionChecker.hasPermission(phoneCallManager.context, "android.permission.READ_CALL_LOG")) {
                                                phoneCallManager.contentObserver = new CallLogObserver(phoneCallManager, chainHandler, chainHandler);
                                                phoneCallManager.context.getApplicationContext().getContentResolver()
                                                        .registerContentObserver(CallLog.Calls.CONTENT_URI, true, phoneCallManager.contentObserver);
                                            }
                                        }
                                    }
                                }
                            } else {
                                Logger.debug(logTag, "cdo deactivated1");
                                // Disabled calls combined with hasAnyCallSettingAt4 are tracked as
                                // an install upgrade.
                                if (disabled && settingsHandler.hasAnyCallSettingAt4()) {
                                    UpgradeUtil.trackUpgrade(PhoneStateReceiver.this.context, "install");
                                }
                                int state = TelephonyUtil.getCallState(intent);
                                // On the inactive path only the first PHONE_STATE broadcast of a
                                // call reports stats, and a start from idle to ringing or off-hook
                                // also triggers onCallWhileInactive.
                                if (TelephonyUtil.isFirstBroadcast(previousState, state)
                                        && "android.intent.action.PHONE_STATE".equals(intent.getAction())) {
                                    if (previousState == TelephonyManager.CALL_STATE_IDLE
                                            && (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK)) {
                                        UpgradeUtil.onCallWhileInactive(PhoneStateReceiver.this.context, PhoneStateReceiver.logTag);
                                    }
                                    Logger.debug(logTag, "sending noactivation stats");
                                    if (disabled) {
                                        StatsReceiver.broadcastStats(PhoneStateReceiver.this.context, "noshow_settings", null);
                                    }
                                    StatsReceiver.broadcastStats(PhoneStateReceiver.this.context, "noshow_noactivation", null);
                                    IntentUtil.sendExternalBroadcast(PhoneStateReceiver.this.context, "noshow_noactivation",
                                            IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                                    if (disabled) {
                                        StatsReceiver.sendDeactivated(PhoneStateReceiver.this.context);
                                    }
                                    Logger.debug(logTag, "blockingButNotCdoActivated = " + blockingNotActivated);
                                    // When blocking applies without activation the block check
                                    // still runs for the incoming number, using the same
                                    // block-mode rule as onCallStarted.
                                    if (blockingNotActivated) {
                                        StatsReceiver.broadcastStats(PhoneStateReceiver.this.context, "noshow", null);
                                        IntentUtil.sendExternalBroadcast(PhoneStateReceiver.this.context, "noshow",
                                                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                                        int blockMode = application.getConfigs().getBlockSettings().blockMode;
                                        if (blockMode != 0 && (blockMode == 2 || blockMode == 1 && application.getConfigs().getBlockSettings().blockActivated)) {
                                            if (intent.getExtras() != null) {
                                                incomingNumber = intent.getExtras().getString("incoming_number");
                                            }
                                            Logger.debug(logTag, "number = " + incomingNumber);
                                            if (incomingNumber != null) {
                                                Logger.debug(logTag, "Checking block");
                                                CallBlocker.check(PhoneStateReceiver.this.context, phoneStateData, incomingNumber);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Logger.debug(logTag, "SdkInitialized: " + configs.getHandshakeSettings().isSdkInitialized());
                    } catch (Exception e) {
                        // Exceptions in the task become a single error broadcast; other throwables
                        // are rethrown unchecked.
                        IntentUtil.sendExternalBroadcast(context, "CALL_EVENT_RECEIVER_ERROR", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                    } catch (Throwable th) {
                        throw rethrowUnchecked(th);
                    }
                }
            });
        } catch (Exception e) {
            // Only failures while creating or posting the task are caught here; failures inside
            // the task are handled by its own catches.
            IntentUtil.sendExternalBroadcast(context, "CALL_EVENT_RECEIVER_ERROR", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
        }
    }

    /**
     * Builds a string from encodedKeyBytes. startKey sets the table position as 25 - startKey *
     * 22, lengthKey sets the length as 23 - lengthKey * 9, and charKey sets the first character as
     * charKey * 6 + 97. Each following character adds the next table entry minus 8 to the previous
     * value. For example lengthKey 1 gives a 14-character string and lengthKey 2 gives 5, while
     * lengthKey 3 or more gives a negative size and the array allocation throws.
     */
    public static String decryptString(short startKey, short charKey, short lengthKey) {
        int index = 25 - startKey * 22;
        int length = 23 - lengthKey * 9;
        int value = charKey * 6 + 97;
        byte[] data = PhoneStateReceiver.encodedKeyBytes;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        if (data == null) {
            value = index + value - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            // index is advanced before each character is stored, so the first table entry read is
            // the one right after the starting position.
            index++;
            bytes[position] = (byte) value;
            if (position == last) {
                // new String(bytes, 0) treats each byte as the low 8 bits of a char with a zero
                // high byte, so the result holds characters 0 to 255.
                return new String(bytes, 0);
            }
            position++;
            // The sum is kept in int, and the byte cast when storing keeps only the low 8 bits of
            // the running value.
            value = value + data[index] - 8;
        }
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to the type variable is unchecked
     * after erasure, so the original object is thrown unchanged. Callers write throw
     * rethrowUnchecked(e) so the compiler treats the statement as ending the path; no value is
     * ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable e) throws T {
        throw (T) e;
    }
}
