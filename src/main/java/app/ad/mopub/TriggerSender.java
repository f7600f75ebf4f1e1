/*
 * Decides whether the client's settings are out of step with the server and, if so, broadcasts a
 * TRIGGER_SEND intent limited to one package. checkForSend first compares the server settings id
 * with the client settings id, then the server changelist id with the stored changelist, and calls
 * sendTriggerSend on the first mismatch. startProtection syncs a stored campaign first, then runs
 * checkForSend. A static initializer fills the encodedData table, which decode reads so that
 * sendTriggerSend can build a class name and a method name at runtime.
 */
package app.ad.mopub;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;

public class TriggerSender {

    public static byte[] encodedData;
    public static int encodedSeed;

    public static final String TAG = TriggerSender.class.getSimpleName();

    static {
        // Runs when the class loads, so the table is already filled before decode can be called
        // from any static method.
        initEncodedData();
    }

    // Sends the TRIGGER_SEND broadcast to a package resolved at runtime
    public static void sendTriggerSend(Context context, String from) {
        Logger.debug(TAG, "TRIGGER_SEND called from " + from);
        Intent sendBroadcastIntent = new Intent("com.calldorado.android.intent.TRIGGER_SEND");

        sendBroadcastIntent.putExtra("from", from);
        String packageName;
        try {
            byte seed = encodedData[38];
            byte startSeed = seed;
            // Both names come from decode. The method is looked up with no parameters and invoked
            // on the context, and its String result becomes the broadcast's target package.
            Class<?> targetClass = Class.forName(decode(seed, startSeed, (byte) (startSeed - 1)));
            byte methodSeed = (byte) (encodedData[8] - 1);
            packageName = (String) targetClass.getMethod(decode(methodSeed, methodSeed, encodedData[4]), (Class<?>[]) null)
                    .invoke(context, (Object[]) null);
        } catch (Throwable e) {
            // Reflection wraps failures in InvocationTargetException, so the underlying cause is
            // rethrown when there is one. Either way the exception reaches the caller unchecked.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
        // setPackage limits delivery to receivers in that one package.
        sendBroadcastIntent.setPackage(packageName);
        BroadcastSender.send(context, sendBroadcastIntent);

    }

    public static void checkForSend(Context context, String from) {
        Configs configs = CalldoradoApplication.getInstance(context).getConfigs();

        Logger.debug(TAG, "checkForSend cfg.getSSTID(): " + configs.getSyncState().serverSettingsId +
                ", cfg.getCSTID(): " + configs.getSyncState().clientSettingsId +
                ", cfg.getSCLID(): " + configs.getSyncState().serverChangelistId);

        // The changelist is checked only when the settings ids agree, so each call sends at most
        // one broadcast.
        if(configs.getSyncState().serverSettingsId != configs.getSyncState().clientSettingsId) {
            Logger.debug(TAG,"checkForSend server settings != client settings");
            sendTriggerSend(context, from);
        }
        else {
            // If no changelist is stored, nothing is sent even when the server reports a
            // changelist id.
            if (configs.getClientConfig().getChangelist() != null) {
                if (configs.getSyncState().serverChangelistId != configs.getClientConfig().getChangelist().getId()) {
                    Logger.debug(TAG,"checkForSend server changelist != client changelist");
                    sendTriggerSend(context, from);
                }
            }
        }
    }

    // Starts the campaign sync if a campaign is stored, then checks whether settings need sending
    public static void startProtection(Context context) {
        Configs configs = CalldoradoApplication.getInstance(context).getConfigs();

        Campaign tmpCampaign = configs.getCampaignConfig().getCampaign();
        if (tmpCampaign != null) {
            final CampaignSync campaignSync = new CampaignSync();
            CampaignSync.sync(context, tmpCampaign);
        }

        BroadcastSender broadcastSender = new BroadcastSender(context, TAG);

        TriggerSender.checkForSend(context, "protection");
    }

    public static void initEncodedData() {
        encodedData = new byte[]{114, -106, -55, 87, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14,
                -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        encodedSeed = 150;
    }

    // Decodes an obfuscated string from encodedData
    public static String decode(int lengthSeed, int startSeed, byte offsetSeed) {
        // The first output byte is startSeed*6+97. Each later byte adds the next table entry minus
        // 8, and entries are read from data[offsetSeed+5] onward. The length is 23 - lengthSeed*9,
        // so lengthSeed 1 gives 14 bytes.
        int current = startSeed * 6 + 97;
        byte[] data = encodedData;
        int index = offsetSeed + 4;
        int length = 23 - lengthSeed * 9;
        byte[] out = new byte[length];
        int pos = -1;
        int last = length - 1;
        if (data == null) {
            current = index + current - 8;
            pos = -1;
        }
        while (true) {
            index++;
            pos++;
            out[pos] = (byte) current;
            if (pos == last) {
                // This String constructor sets each char to the byte's unsigned value (0 to 255)
                // and applies no charset decoding.
                return new String(out, 0);
            }
            current = current + data[index] - 8;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to an inferred unchecked type lets a checked Throwable be thrown from methods
        // that do not declare it. The return type exists only so that callers can write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }

}
