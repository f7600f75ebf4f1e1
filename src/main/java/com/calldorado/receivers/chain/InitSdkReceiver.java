package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.ad.mopub.BroadcastSender;
import app.ad.mopub.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.ClientConfig;
import com.calldorado.configs.ConfigValues;
import com.calldorado.configs.Configs;
import com.calldorado.configs.SessionConfig;
import com.calldorado.data.SyncAccount;
import com.calldorado.services.GoogleSyncService;
import com.calldorado.util.UpgradeUtil;
import com.calldorado.util.Util;

public class InitSdkReceiver extends ChainIntentHandler {

    /**
     * Byte table that decodeString reads its step values from. The seed below is masked to choose
     * how long the built string is.
     */
    public static final byte[] encodedData = {};
    public static final int seed = 45;
    public static final String logTag = InitSdkReceiver.class.getSimpleName();

    public InitSdkReceiver(Context context) {
        super(context);
    }

    /**
     * Broadcasts the init action to a single package. The caller's label goes in the "from" extra,
     * so the handler's log shows who triggered it.
     */
    public static void sendInitBroadcast(Context context, final String from) {
        Intent intent = new Intent();
        intent.setAction("com.calldorado.android.intent.INITSDK");
        String packageName;
        try {
            // With seed 45, seed & 3 is 1, so decodeString builds a 1*9+14 = 23-byte class name.
            byte classSeed = (byte) (seed & 3);
            byte dataSeed = encodedData[38];
            // Loads a class whose name is built at runtime, then invokes one of its no-argument
            // methods on the context. The String it returns becomes the package the broadcast is
            // restricted to.
            Class<?> targetClass = Class.forName(decodeString(classSeed, dataSeed, (byte) (dataSeed + 1)));
            byte methodSeed = encodedData[38];
            packageName = (String) targetClass.getMethod(decodeString(methodSeed, (byte) (methodSeed + 1), encodedData[38]), null).invoke(context, null);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
        intent.setPackage(packageName);
        intent.putExtra("from", from);
        context.sendBroadcast(intent);
    }

    @Override
    public final void handleIntent(final Intent intent) {
        Configs configs = CalldoradoApplication.getInstance(context).getConfigs();

        // Both the SDK's own init action and the system power-connected broadcast start the same
        // initialization.
        if (intent.getAction().equals("com.calldorado.android.intent.INITSDK") || intent
                .getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")) {
            ClientConfig clientConfig = configs.getClientConfig();
            if (clientConfig.enabled) {
                // Broadcasts repeated within 200 ms are passed on instead of processed
                boolean duplicate = false;
                SharedPreferences sharedPreferences = context.getSharedPreferences("calldorado.conf", Context.MODE_PRIVATE);
                long currentTimeMillis = System.currentTimeMillis();
                // The key holds the last init time, and a first run reads 0, so it never counts as
                // a duplicate. Example: stored 1000 and now 1150 gives 150 <= 200, so the intent
                // is a duplicate.
                if (currentTimeMillis - sharedPreferences.getLong("com.calldorado.android.intent.INITSDK", 0L)
                        <= 200L) {
                    Logger.debug(Util.TAG, "isBroadcastDuplicate: yes");
                    duplicate = true;
                } else {
                    Logger.debug(Util.TAG, "isBroadcastDuplicate: no");
                }
                // The stored time is refreshed even for duplicates. A burst of broadcasts, each
                // under 200 ms after the last, therefore keeps being treated as duplicates.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("com.calldorado.android.intent.INITSDK", currentTimeMillis);
                // commit() writes synchronously, so a broadcast that arrives right after this one
                // already sees the new time.
                editor.commit();
                if (!duplicate) {
                    Logger.debug(logTag," processing intent from ".concat(String.valueOf(intent.getStringExtra("from"))));
                    currentIntent = intent;

                    final Configs initConfigs = CalldoradoApplication.getInstance(context).getConfigs();
                    SessionConfig sessionConfig = initConfigs.getSessionConfig();
                    // Sets initTiming on the session config and persists it in the same
                    // expression. The debug line then logs its distance from the timing config's
                    // start time.
                    ConfigValues.save("initTiming", sessionConfig.initTiming = System.currentTimeMillis(), true, sessionConfig.preferences);
                    Logger.debug("timing",
                            "init receiver ".concat(String.valueOf(initConfigs.getSessionConfig().initTiming - initConfigs.getTimingConfig().startTime)));

                    try {
                        PackageManager pm = context.getPackageManager();
                        String name;
                        try {
                            byte classSeed = (byte) (seed & 3);
                            byte dataSeed = encodedData[38];
                            Class<?> targetClass = Class.forName(decodeString(classSeed, dataSeed, (byte) (dataSeed + 1)));
                            byte methodSeed = encodedData[38];
                            name = (String) targetClass.getMethod(decodeString(methodSeed, (byte) (methodSeed + 1), encodedData[38]), null)
                                    .invoke(context, null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw sneakyThrow(cause);
                            }
                            throw sneakyThrow(e);
                        }

                        // The string from the reflective call names the package whose application
                        // meta-data supplies the ids and flags.
                        Bundle metaData = pm.getApplicationInfo(name, PackageManager.GET_META_DATA).metaData;
                        // Gets and store account id and app id
                        String metaAccountId = metaData.getString("com.calldorado.AccountId");
                        String metaAppId = metaData.getString("com.calldorado.AppId");
                        String metaStoreId = metaData.getString("com.calldorado.StoreId");

                        boolean wsf = metaData.getBoolean("com.calldorado.wsf");
                        boolean showTopBar = metaData.getBoolean("showTopBar");

                        // A null or empty account id throws IllegalStateException. The generic
                        // catch below prints and swallows it, so the session is still marked
                        // initialized.
                        if (metaAccountId == null || metaAccountId.isEmpty()) {
                            throw new IllegalStateException(
                                    "Missing account id --- Dialwave init failed! Please refer to"
                                            + " the integration guide at docs.dialwave.example.");
                        } else {
                            app.getConfigs().getClientConfig().setAccountId(metaAccountId);
                            // The manifest app id only fills an empty slot. An app id that is
                            // already stored is never overwritten.
                            if (metaAppId != null && app.getConfigs().getClientConfig().getAppId() == null) {
                                app.getConfigs().getClientConfig().setAppId(metaAppId);
                            }

                            // Starts the sync service when a sync account id other than "0" is stored
                            SyncAccount syncAccount = app.getConfigs().getSessionConfig().getSyncAccount();
                            // A missing sync account is treated like id "0", so the sync service
                            // only starts for a stored account with another id.
                            if (!(syncAccount != null ? syncAccount.id : "0").equals("0")) {
                                Intent syncIntent = new Intent(context, GoogleSyncService.class);
                                context.startService(syncIntent);
                            }
                        }

                        // The wsf flag is only saved when the account id was present, because the
                        // throw above skips this step.
                        SessionConfig wsfConfig = app.getConfigs().getSessionConfig();
                        wsfConfig.wsf = wsf;
                        ConfigValues.save("", wsf, true, wsfConfig.preferences);
                        Logger.debug(logTag, String.valueOf(wsf));
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.error(logTag, "Failed to load meta-data, NameNotFound: ".concat(String
                                .valueOf(e.getMessage())));
                        throw new IllegalStateException(
                                "Missing account id --- Dialwave init failed! Meta data can´t be"
                                        + " found in the manifest, please refer to the integration guide"
                                        + " at docs.dialwave.example.");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached when the meta-data was read, or when it failed with any exception
                    // other than NameNotFoundException.
                    initConfigs.getSessionConfig().setInitialized(true);

                    // Without stored registration info a BroadcastSender is created; otherwise the
                    // upgrade check runs.
                    if (app.getConfigs().getSessionConfig().getRegistrationInfo() == null) {
                        new BroadcastSender(context, logTag);
                    } else {
                        UpgradeUtil.checkUpgrade(context, logTag);
                    }
                    // Returning here keeps a processed intent from reaching the next handler.
                    // Disabled clients, duplicates and other actions fall through to the
                    // forwarding below.
                    return;
                }
            }
        }
        if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }

    // Builds a string from the encoded data table
    public static String decodeString(short lengthSeed, byte charSeed, short indexSeed) {
        // The first byte is charSeed*6+97, and each later byte adds table[position]-8, with
        // position starting at 26-indexSeed*22 and moving up by one. The result has
        // lengthSeed*9+14 bytes; for example, lengthSeed 1 gives 23 bytes.
        int value = charSeed * 6 + 97;
        int length = lengthSeed * 9 + 14;
        int position = 26 - indexSeed * 22;
        byte[] table = InitSdkReceiver.encodedData;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index = 0;
        if (table == null) {
            value = position++ + value - 8;
        }
        while (true) {
            bytes[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                // The String(byte[], int hibyte) constructor with hibyte 0 makes each char the
                // byte's low 8 bits.
                return new String(bytes, 0);
            }
            byte step = table[position];
            position++;
            value = value + step - 8;
            index = next;
        }
    }

    /**
     * Type erasure makes the cast to T unchecked, so any throwable, checked or not, is thrown as
     * it is. The RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
