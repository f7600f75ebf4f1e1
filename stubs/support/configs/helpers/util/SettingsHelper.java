// Stand-in for the caller-info service's ad-state accessor.
package support.configs.helpers.util;

import app.ad.mopub.Logger;
import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.ConfigsAdState;

public class SettingsHelper {
    public static ConfigsAdState getAdState(Context context) {
        return new ConfigsAdState(CalldoradoApplication.getInstance(context).getConfigs().prefs);
    }

    /** The SDK's settings state; status 4 means the SDK was initialized before. */
    public static class State {
        public final int status;

        public State(int status) {
            this.status = status;
        }
    }

    public static State getState(Context context) {
        return new State(CalldoradoApplication.getInstance(context).getConfigs().getHandshakeSettings().isSdkInitialized() ? 4 : 0);
    }

    public static void logFlag(boolean flag, String label, String tag) {
        Logger.debug(tag, label + flag);
    }

    public static void appendAndLog(StringBuilder builder, String text, String tag) {
        Logger.debug(tag, builder.append(text).toString());
    }
}
