// Stand-in for the caller-info service's application object: holds the configs and the call objects.
package com.calldorado;

import app.ad.mopub.ScreenPrioManager;

import java.util.ArrayList;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calldorado.ad.Targeting;
import com.calldorado.configs.Configs;
import com.calldorado.phone.PhoneStateData;
import com.calldorado.ui.wic.WICController;

import java.util.Locale;

public class CalldoradoApplication {
    public static CalldoradoApplication instance;

    public final Context context;
    public Configs configs;
    public PhoneStateData phoneStateData;
    public WICController wicController;
    public Targeting targeting;
    public CallData callData;
    public boolean state;
    public ScreenPrioManager screenPrioManager;
    public final UpdateScheduler updateScheduler = new UpdateScheduler();
    public final ConfigObserver configObserver = new ConfigObserver();
    public final ArrayList<Object> pendingItems = new ArrayList<>();

    public CalldoradoApplication(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.configs = new Configs(this.context);
    }

    public static synchronized CalldoradoApplication getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new CalldoradoApplication(app);
        }
        return instance;
    }

    public Configs getConfigs() {
        return configs;
    }

    /** Loads the configs from their preferences unless they are loaded. */
    public void loadConfigs() {
        if (configs == null) {
            configs = new Configs(context);
        }
    }

    public synchronized PhoneStateData getPhoneStateData() {
        if (phoneStateData == null) {
            phoneStateData = new PhoneStateData(context);
        }
        return phoneStateData;
    }

    public synchronized WICController getWicController() {
        if (wicController == null) {
            wicController = new WICController();
        }
        return wicController;
    }

    public synchronized Targeting getTargeting() {
        if (targeting == null) {
            targeting = new Targeting(context);
        }
        return targeting;
    }

    public synchronized CallData getCallData() {
        if (callData == null) {
            callData = new CallData(this);
        }
        return callData;
    }

    public String getSdkVersion() {
        return getVersionName();
    }

    public static String getVersionName() {
        return "1.0.0";
    }

    /** The network's country, else the SIM's, else the locale's (lower case ISO code). */
    public String getCountryIso(Context ctx) {
        String iso = null;
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            iso = tm.getNetworkCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = tm.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso == null ? "" : iso.toLowerCase(Locale.US);
    }

    public void updateState(boolean state, String from) {
        this.state = state;
    }

    /** Sends the named intent to this app's own receivers. */
    public static void dispatchIntent(Context ctx, String action) {
        ctx.sendBroadcast(new Intent(action).setPackage(ctx.getPackageName()));
    }

    /** Plans a settings/config update with the server; keeps why and when it was asked for. */
    public static class UpdateScheduler {
        public void scheduleUpdate(Context context, String reason) {
            context.getSharedPreferences("cdo.update", Context.MODE_PRIVATE).edit()
                    .putString("reason", reason).putLong("time", System.currentTimeMillis()).apply();
        }
    }

    /** Told when the ad config changed; the ads here read their config when they load. */
    public static class ConfigObserver {
        public void onConfigChanged(Configs configs) {
        }
    }

    public synchronized ScreenPrioManager getScreenPrioManager() {
        if (screenPrioManager == null) {
            screenPrioManager = new ScreenPrioManager(context);
        }
        return screenPrioManager;
    }

    public UpdateScheduler getUpdateScheduler() {
        return updateScheduler;
    }

    public ConfigObserver getConfigObserver() {
        return configObserver;
    }

    /** Items waiting for the SDK to load. */
    public ArrayList getPendingItems() {
        return pendingItems;
    }

    /** Sends the named SDK intent to this app's own receivers. */
    public static void sendSdkIntent(Context ctx, String action) {
        dispatchIntent(ctx, action);
    }

    /** Loads the SDK's state (after a reboot, for instance). */
    public static void initialize(Context ctx, String from) {
        getInstance(ctx).loadConfigs();
    }
}
