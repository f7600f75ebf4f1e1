/*
 * Handles the priority broadcast in two modes. When both clid and spid extras are present, it
 * compares the incoming spid with the app's current and legacy spid. If it matches neither, it
 * saves the current one as legacy and sends a trigger. Otherwise, when the intent targets the same
 * package as the one returned by a reflective call on the context, it builds a Setting from
 * boolean extras, stores it if any field differs, and logs both package names. Other actions go to
 * nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.ad.mopub.Logger;
import app.ad.mopub.ScreenPrioManager;
import app.ad.mopub.TriggerSender;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.SettingFlag;

import support.configs.helpers.util.SettingsHelper;

public class PriorityIntentHandler extends ChainIntentHandler {

    /**
     * Source bytes for decode. Entry 38 also supplies key values for the lookups below.
     */
    public static final byte[] ENCODED = {51, 22, 4, -71, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7,
            14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    public static final int SEED;
    public static final String LOG_TAG;

    static {
        SEED = 213;
        LOG_TAG = PriorityIntentHandler.class.getSimpleName();
    }

    public PriorityIntentHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        try {
            if (intent.getAction().equals("com.calldorado.android.intent.PRIORITY")) {
                Logger.debug(LOG_TAG, " processing intent ...");
                currentIntent = intent;

                if (intent.getStringExtra("clid") != null && intent.getStringExtra("spid") != null) {

                    String spid = intent.getStringExtra("spid");

                    if (spid != null) {
                        ScreenPrioManager screenPrioManager = app.getScreenPrioManager();

                        // With no screen priority stored, "0" is used as the current spid, so any
                        // other incoming spid counts as new unless it equals the legacy one.
                        String spidFromApp =
                                screenPrioManager.getScreenPrio() != null
                                        ? screenPrioManager.getScreenPrio().getSpid()
                                        : "0";
                        String spidLegacy = app.getScreenPrioManager().getLegacySpid();
                        // A trigger is sent only when the incoming spid differs from both. With
                        // current 5 and legacy 3, incoming 7 saves 5 as legacy and sends; incoming
                        // 3 does nothing.
                        if (!spidFromApp.equals(spid) && !spid.equals(spidLegacy)) {
                            app.getScreenPrioManager().setLegacySpid(spidFromApp);
                            new TriggerSender()
                                    .sendTriggerSend(context, LOG_TAG);
                        }
                    }

                } else {
                    Context ctx = context;
                    // The package the sender aimed the intent at. Without it, or without configs,
                    // settings stay untouched, but the package names are still logged below.
                    String intentApp = intent.getPackage();
                    Configs configs = CalldoradoApplication.getInstance(ctx).getConfigs();


                    if (intentApp != null && configs != null) {
                        Object contextPackage;
                        try {
                            // Keys resolve to (0,1,0) for the class name and, since 213 & 3 = 1,
                            // to (1,0,1) for the no-argument method invoked on the context.
                            byte classKey = ENCODED[38];
                            Class<?> targetClass = Class.forName(decode(classKey, (byte) (classKey + 1), ENCODED[38]));
                            byte methodKey = (byte) (SEED & 3);
                            byte offsetKey = ENCODED[38];
                            contextPackage = targetClass.getMethod(decode(methodKey, offsetKey, (byte) (offsetKey + 1)), null)
                                    .invoke(ctx, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        if (intentApp.equals(contextPackage)) {
                            Setting currentSetting = configs.getClientConfig().getSettings();
                            // Each extra falls back to the current value, so an intent that omits
                            // a key leaves that field as it is. The redial extras feed the
                            // dismissedCalls fields and notifications_enabled feeds showReminder.
                            Setting setting = new Setting(
                                    intent.getBooleanExtra("redial", currentSetting.dismissedCalls),
                                    intent.getBooleanExtra("redial_in_contacts", currentSetting.dismissedCallsContacts),
                                    intent.getBooleanExtra("missed_call", currentSetting.missedCalls),
                                    intent.getBooleanExtra("missed_call_in_contacts", currentSetting.missedCallsContacts),
                                    intent.getBooleanExtra("completed_call", currentSetting.completedCalls),
                                    intent.getBooleanExtra("completed_call_in_contacts", currentSetting.isCompletedCallsContacts()),
                                    intent.getBooleanExtra("unknown_caller", currentSetting.unknownCalls),
                                    intent.getBooleanExtra("location_enabled", currentSetting.yourLocation),
                                    intent.getBooleanExtra("tutorials_enabled", currentSetting.tutorials),
                                    intent.getBooleanExtra("notifications_enabled", currentSetting.showReminder)
                            );
                            // All ten fields are compared one by one through their string forms,
                            // and a single difference makes settingsChanged true.
                            boolean settingsChanged = !String.valueOf(currentSetting.completedCalls).equals(String.valueOf(setting.completedCalls)) ||
                                    !String.valueOf(currentSetting.isCompletedCallsContacts()).equals(String.valueOf(setting.isCompletedCallsContacts())) ||
                                    !String.valueOf(currentSetting.yourLocation).equals(String.valueOf(setting.yourLocation)) ||
                                    !String.valueOf(currentSetting.missedCalls).equals(String.valueOf(setting.missedCalls)) ||
                                    !String.valueOf(currentSetting.missedCallsContacts).equals(String.valueOf(setting.missedCallsContacts)) ||
                                    !String.valueOf(currentSetting.dismissedCalls).equals(String.valueOf(setting.dismissedCalls)) ||
                                    !String.valueOf(currentSetting.dismissedCallsContacts).equals(String.valueOf(setting.dismissedCallsContacts)) ||
                                    !String.valueOf(currentSetting.unknownCalls).equals(String.valueOf(setting.unknownCalls)) ||
                                    !String.valueOf(currentSetting.tutorials).equals(String.valueOf(setting.tutorials)) ||
                                    !String.valueOf(currentSetting.showReminder).equals(String.valueOf(setting.showReminder));

                            SettingsHelper.logFlag(settingsChanged, "Changes detected = ", LOG_TAG);
                            if (settingsChanged) {
                                // The change counter and trigger move only when something differs,
                                // so resending identical settings has no effect beyond the
                                // logging.
                                configs.getClientConfig().setSettings(setting, new SettingFlag(3));
                                configs.getStatsSettings().setSettingsChangedCount(configs.getStatsSettings().settingsChangedCount + 1);
                                new TriggerSender().sendTriggerSend(ctx, LOG_TAG);

                            }
                            Logger.debug(LOG_TAG, "New settings from dev: " + setting.toString());
                            Logger.debug(LOG_TAG, "Current settings: " + currentSetting.toString());
                        }
                    }
                    // This logging runs whenever this mode is reached, even if the package check
                    // failed. It repeats the same reflective lookup, this time casting the result
                    // to String.
                    StringBuilder builder = new StringBuilder("Packagename from intent: ").append(intentApp)
                            .append(", current context packagename: ");
                    String currentPackage;
                    try {
                        byte classKey = ENCODED[38];
                        Class<?> targetClass = Class.forName(decode(classKey, (byte) (classKey + 1), ENCODED[38]));
                        byte methodKey = (byte) (SEED & 3);
                        byte offsetKey = ENCODED[38];
                        currentPackage = (String) targetClass.getMethod(decode(methodKey, offsetKey, (byte) (offsetKey + 1)), null)
                                .invoke(ctx, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    SettingsHelper.appendAndLog(builder, currentPackage, LOG_TAG);
                }
            } else if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Decodes a string stored in {@link #ENCODED}.
     */
    public static String decode(int startKey, byte offsetKey, short lengthKey) {
        int length = 23 - lengthKey * 9;
        int position = 26 - offsetKey * 22;
        int current = startKey * 6 + 97;
        byte[] data = ENCODED;
        byte[] result = new byte[length];
        int lastIndex = length - 1;
        int index;
        if (data == null) {
            position++;
            current = lastIndex + current - 8;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) current;
            if (index == lastIndex) {
                return new String(result, 0);
            }
            index++;
            byte step = data[position];
            position++;
            current = current + step - 8;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
