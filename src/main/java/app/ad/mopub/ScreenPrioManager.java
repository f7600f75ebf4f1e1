/*
 * Caches a ScreenPriority and a legacy spid in memory, backed by the "calldorado.screenPrio"
 * shared preferences file, and also builds the effective Setting object. fetchSettings returns the
 * client settings as they are when the local and synced settings stamps differ. Otherwise it
 * builds server settings from SettingsHandler, stores them on the server config, and returns a
 * merge of server call flags with client location, tutorial and reminder flags. Screen priority
 * access is serialized on lock and loaded lazily from preferences; the legacy spid is cached and
 * persisted the same way, but without the lock.
 */
package app.ad.mopub;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.ServerConfig;
import com.calldorado.ui.settings.SettingsHandler;
import com.calldorado.ui.settings.data_models.Setting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the screen priority and the legacy spid in the shared preferences.
 */
public class ScreenPrioManager {


    public final String PREFS_NAME = "calldorado.screenPrio";

    public static final String TAG = "L6j";

    public ScreenPriority screenPrio = null;
    public String legacySpid;
    /**
     * Guards screenPrio and its preference entry only; the legacy spid methods do not take it.
     */
    public Object lock = new Object();

    public Context context;

    /**
     * Instantiates a new Screen prio manager.
     *
     * @param context the context
     */
    public ScreenPrioManager(Context context) {
        this.context = context;
    }

    // Uses the client settings if they were changed while offline,
    // otherwise merges the server settings with the client ones

    public final Setting fetchSettings() {

        Setting clientSetting = CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().getSettings();
        // Differing stamps mean local edits were not yet synced, so the server values are not
        // applied.
        if ((g.c.a.a.a.d0(context).localSettingsStamp != g.c.a.a.a.d0(context).syncedSettingsStamp)) {
            Logger.debug(TAG, "Settings were changed while offline -Using client settings");
            return clientSetting;
        } else {
            ServerConfig cdoconfig = CalldoradoApplication.getInstance(context).getConfigs().getServerConfig();

            // Server settings are built from the settings handler, guarded by the config's flow counters
            int index = ServerConfig.flowIndex + 1;
            ServerConfig.flowState = index % 128;
            SettingsHandler handler = SettingsHandler.getInstance(cdoconfig.context);
            if (index % 2 == 0) {
                handler.isDismissedCalls();
                handler.isDismissedCalls();
                throw new NullPointerException();
            }

            boolean dismissedCalls = handler.isDismissedCalls();
            // Each contacts variant is true only when its base call flag and isContacts are both
            // true.
            boolean dismissedCallsContacts = handler.isDismissedCalls() && handler.isContacts();
            boolean missedCalls = handler.isMissedCalls();
            boolean missedCallsContacts;
            if (handler.isMissedCalls()) {
                int missedIndex = ServerConfig.flowIndex + 105;
                ServerConfig.flowState = missedIndex % 128;
                missedCallsContacts = handler.isContacts();
            } else {
                missedCallsContacts = false;
            }
            boolean completedCalls = handler.isCompletedCalls();
            boolean completedCallsContacts;
            if (handler.isCompletedCalls() && handler.isContacts()) {
                int completedIndex = ServerConfig.flowIndex + 73;
                ServerConfig.flowState = completedIndex % 128;
                completedCallsContacts = completedIndex % 2 != 0;
            } else {
                completedCallsContacts = false;
            }
            Setting serverSetting = new Setting(
                    dismissedCalls,
                    dismissedCallsContacts,
                    missedCalls,
                    missedCallsContacts,
                    completedCalls,
                    completedCallsContacts,
                    handler.isUnknownCalls(),
                    handler.isYourLocation(),
                    handler.isTutorials(),
                    handler.isShowReminder());
            // Stores the freshly built server settings on the server config as a side effect of
            // every call that reaches this point.
            cdoconfig.serverSetting = serverSetting;

            // The first seven fields come from the server settings and the last three from the
            // client settings.
            Setting actualSetting = new Setting(
                    serverSetting.dismissedCalls,
                    serverSetting.dismissedCallsContacts,
                    serverSetting.missedCalls,
                    serverSetting.missedCallsContacts,
                    serverSetting.completedCalls,
                    serverSetting.isCompletedCallsContacts(),
                    serverSetting.unknownCalls,
                    clientSetting.yourLocation,
                    clientSetting.tutorials,
                    clientSetting.showReminder);

            Logger.debug(TAG, "clientSetting = " + clientSetting.toString());
            Logger.debug(TAG, "serverSetting = " + serverSetting.toString());
            Logger.debug(TAG, "actualSetting = " + actualSetting.toString());
            return actualSetting;
        }
    }

    /**
     * Sets the instance's screenPrio variable to the given ScreenPriority.
     * Also stores it in the Shared Pref. data
     */


    public final void setScreenPrio(ScreenPriority priority) {
        synchronized (lock) {
            screenPrio = priority;
            // The file name is repeated as a literal here and in the other methods, so it must
            // match PREFS_NAME if either changes.
            final SharedPreferences prefs = context.getSharedPreferences("calldorado.screenPrio", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // A null priority is stored as an empty string, which getScreenPrio treats as nothing
            // stored.
            if (screenPrio != null) {
                editor.putString("screenPrio", String.valueOf(ScreenPriority.toJson(priority)));

            } else {
                editor.putString("screenPrio", "");
            }
            editor.commit();
        }
    }


    /**
     * Returns the screen priority, loading it from the Shared Preferences if it is not cached.
     *
     * @return the screen prio
     */
    public final ScreenPriority getScreenPrio() {
        synchronized (lock) {
            // While nothing valid is stored the cache stays null, so each call reads preferences
            // again.
            if (screenPrio == null) {
                try {
                    // Get data from Shared Preferences
                    final SharedPreferences prefs = context.getSharedPreferences("calldorado.screenPrio", Context.MODE_PRIVATE);
                    String screenPrioCache = prefs.getString("screenPrio", "");
                    if (screenPrioCache != null && !screenPrioCache.isEmpty()) {
                        screenPrio = ScreenPriority.fromJson(new JSONObject(screenPrioCache));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    screenPrio = null;
                }
            }
        }
        return screenPrio;
    }

    /** The screen priority kept on this device. */
    public final ScreenPriority getLocalPriority() {
        // Returns the same value as getScreenPrio, including its lazy load.
        return getScreenPrio();
    }

    /**
     * Gets legacy spid.
     *
     * @return the legacy spid
     */
    public final String getLegacySpid() {
        if (legacySpid == null) {
            // Get data from Shared Preferences
            final SharedPreferences prefs = context.getSharedPreferences("calldorado.screenPrio", Context.MODE_PRIVATE);
            // Returns "0" when nothing is stored; the value read is cached, so later preference
            // changes are not seen.
            legacySpid = prefs.getString("legacySpid", "0");

        }

        return legacySpid;
    }

    /**
     * Sets legacy spid.
     *
     * @param spid the legacy spid
     */
    public final void setLegacySpid(String spid) {
        legacySpid = spid;

        // Put data to Shared Preferences
        final SharedPreferences prefs = context.getSharedPreferences("calldorado.screenPrio", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Putting null removes the key, so after setLegacySpid(null) the next getLegacySpid reads
        // the default "0".
        editor.putString("legacySpid", legacySpid);
        editor.commit();
    }

}
