package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.ad.mopub.Campaign;
import core.CharCodec;
import common.CampaignClient;
import app.ad.mopub.Logger;
import core.PackagesPayload;
import app.ad.mopub.ScreenPrioManager;
import app.ad.mopub.ScreenPriority;
import app.ad.mopub.SettingsPackage;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.util.crypt.DecryptionPool;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PacemakerReceiver extends ChainIntentHandler{

    /**
     * Key that decryptString passes to CharCodec and also mixes into each output char.
     */
    public static long stringKey = 1710515765456087418L;
    public static byte[] encodedData = {};
    public static final int seed = 25;
    public static final String logTag = PacemakerReceiver.class.getSimpleName();

    public PacemakerReceiver(Context context) {
        super(context);
    }

    // Decodes an obfuscated string literal
    public static String decryptString(String encoded) {
        // The first four decoded chars serve as a repeating mask and are left out of the result.
        // Each later char i is XORed with chars[i%4] and with (i-4)*stringKey, then truncated to
        // 16 bits by the char cast.
        char[] source = encoded.toCharArray();
        char[] chars = CharCodec.decode(stringKey, source);
        for (int index = 4; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ chars[index % 4] ^ (index - 4) * stringKey);
        }
        return new String(chars, 4, chars.length - 4);
    }

    @Override
    public final void handleIntent(Intent intent) {
        // Both the full action name and the short "PACEMAKER" name are accepted.
        if (intent.getAction().equals("com.calldorado.android.intent.PACEMAKER") || intent.getAction().equals("PACEMAKER")) {
            Logger.debug(logTag, " processing intent ...");
            currentIntent = intent;
            String rawJson = null;
            // Each extra is looked up first under its prefixed name and then under its plain name,
            // so senders using either naming scheme are handled.
            byte[] packages = currentIntent.getExtras().getByteArray("CALLDORADO_PACKAGES_EXTRA");
            if (packages == null) {
                packages = currentIntent.getExtras().getByteArray("PACKAGES_EXTRA");
            }
            byte[] packagesKey = currentIntent.getExtras().getByteArray("CALLDORADO_PACKAGES_EXTRA_2");
            if (packagesKey == null) {
                packagesKey = currentIntent.getExtras().getByteArray("PACKAGES_EXTRA_2");
            }
            String clid = currentIntent.getStringExtra("CALLDORADO_PACKAGES_EXTRA_3");
            if (clid == null) {
                clid = currentIntent.getStringExtra("PACKAGES_EXTRA_3");
            }
            Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
            Logger.info(logTag, "Broadcast received from clid: ".concat(String.valueOf(clid)));
            // A broadcast carrying this client's own clid is only logged; nothing is decrypted and
            // no config changes.
            if (clid != null && clid.equals(configs.getClientConfig().getClid())) {
                Logger.info(logTag, "Broadcast received from self...returning");
            } else {
                Campaign campaign = configs.getCampaignConfig().getCampaign();
                if (campaign != null) {
                    // Only a client already listed in the stored campaign gets a new timestamp.
                    // The campaign is then written back through setCampaign.
                    CampaignClient clientRecord = campaign.findClient(clid);
                    if (clientRecord != null) {
                        clientRecord.setTimestamp(System.currentTimeMillis());
                        configs.getCampaignConfig().setCampaign(campaign);
                    }
                }
                try {
                    // The decryptor is chosen using two decrypted constants, with packagesKey as
                    // key material. A null result leaves rawJson null and skips everything below.
                    byte[] decrypted = DecryptionPool.getDecryptor(decryptString("").intern(), decryptString("").intern().getBytes(), packagesKey, null).decrypt(packages);
                    if (decrypted != null) {
                        rawJson = new String(decrypted, 0, decrypted.length, "UTF-8");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (rawJson != null) {
                    Logger.debug(logTag, "rawJsonStr".concat(String.valueOf(rawJson)));
                    JSONObject payloadJson = null;
                    try {
                        // Malformed JSON is printed and leaves payloadJson null, so no config
                        // changes follow.
                        payloadJson = new JSONObject(rawJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (payloadJson != null) {
                        CalldoradoApplication application = CalldoradoApplication.getInstance(context);
                        PackagesPayload payload = PackagesPayload.fromJson(payloadJson);
                        ScreenPriority screenPrio = payload.getScreenPrio();
                        if (screenPrio != null) {
                            ScreenPrioManager screenPrioManager = application.getScreenPrioManager();
                            // The incoming priority is applied only when none is stored or its
                            // timestamp is strictly later; an equal timestamp is ignored.
                            if (screenPrioManager.getScreenPrio() == null || screenPrio.getTimestamp().after(screenPrioManager.getScreenPrio().getTimestamp())) {
                                application.getScreenPrioManager().setScreenPrio(screenPrio);
                                int index = 0;
                                for (SettingsPackage settingsPackage : screenPrio.getPackages()) {
                                    String contextValue;
                                    try {
                                        byte classSeed = encodedData[38];
                                        Class<?> targetClass = Class.forName(decodeString(classSeed, (byte) (classSeed + 1), encodedData[38]));
                                        byte methodSeed = (byte) (seed & 7);
                                        byte dataSeed = encodedData[38];
                                        // The compared string comes from a no-argument method,
                                        // found by a name built at runtime and invoked on the
                                        // context. It is fetched again on every pass of the loop.
                                        contextValue = (String) targetClass.getMethod(decodeString(methodSeed, dataSeed, (byte) (dataSeed + 1)), null).invoke(context, null);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw sneakyThrow(cause);
                                        }
                                        throw sneakyThrow(e);
                                    }
                                    // The comparison is case-insensitive. Only a matching package
                                    // gets a new SettingFlag stored under its name.
                                    if (contextValue.equalsIgnoreCase(settingsPackage.getPackageName())) {
                                        application.getConfigs().getClientConfig().setSettingFlag(settingsPackage.getPackageName(), new SettingFlag(4));
                                    }
                                    // Only the first package sets the target and triggers the update
                                    if (index == 0) {
                                        // The target and the "inforeceiver" update are tied to the
                                        // first package only, so an empty package list changes
                                        // neither.
                                        application.getConfigs().getSessionConfig().setTarget(settingsPackage.getPackageName());
                                        application.getUpdateScheduler().scheduleUpdate(context, "inforeceiver");
                                    }
                                    index++;
                                }
                            }
                        }
                        // Campaigns follow the same newer-wins rule by date, whether or not the
                        // screen priority was applied.
                        Campaign newCampaign = payload.getCampaign();
                        if (newCampaign != null) {
                            Campaign currentCampaign = application.getConfigs().getCampaignConfig().getCampaign();
                            if (currentCampaign == null || newCampaign.getDate().after(currentCampaign.getDate())) {
                                application.getConfigs().getCampaignConfig().setCampaign(newCampaign);
                            }
                        }
                    }
                }
            }
        } else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }

    // Builds a string from the encoded data table
    public static String decodeString(short charSeed, short lengthSeed, int indexSeed) {
        // This builds bytes the same way as the init receiver's builder, but with a different
        // argument order and with position starting at indexSeed*22+4. For example, lengthSeed 2
        // gives 2*9+14 = 32 bytes.
        byte[] table = PacemakerReceiver.encodedData;
        int value = charSeed * 6 + 97;
        int position = indexSeed * 22 + 4;
        int length = lengthSeed * 9 + 14;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int index = 0;
        if (table == null) {
            value = position++ + value - 8;
        }
        while (true) {
            bytes[index] = (byte) value;
            if (index == last) {
                // With hibyte 0, each char takes the byte's low 8 bits.
                return new String(bytes, 0);
            }
            index++;
            byte step = table[position];
            position++;
            value = value + step - 8;
        }
    }

    /**
     * The unchecked cast to T rethrows any throwable without declaring it. The return type only
     * exists so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
