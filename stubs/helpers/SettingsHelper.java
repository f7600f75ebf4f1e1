// Stand-in for the caller-info service's lookups in the settings list.
package helpers;

import com.calldorado.ui.settings.data_models.Setting2;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.ui.settings.data_models.SettingName;
import com.calldorado.ui.settings.data_models.SettingsList;

public class SettingsHelper {
    public static Setting2 findSetting(String name, SettingsList settings) {
        return settings.get(new SettingName(name));
    }

    /** The setting's current flag; -1 when the setting is missing. */
    public static SettingFlag findFlag(String name, SettingsList settings) {
        Setting2 setting = findSetting(name, settings);
        return setting == null ? new SettingFlag(-1) : setting.flag;
    }
}
