// Stand-in for the caller-info service's ad-state accessor.
package support.configs.helpers.util;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.ConfigsAdState;

public class SettingsHelper {
    public static ConfigsAdState getAdState(Context context) {
        return new ConfigsAdState(CalldoradoApplication.getInstance(context).getConfigs().prefs);
    }
}
