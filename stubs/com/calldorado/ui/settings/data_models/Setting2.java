// Stand-in for the caller-info service's user setting: a name, on/off, its flags.
package com.calldorado.ui.settings.data_models;

public class Setting2 {
    public final SettingName settingName;
    public boolean enabled;
    public SettingFlag flag;
    public final FlagSet flags = new FlagSet();
    public final boolean defaultEnabled;

    public Setting2(SettingName settingName, boolean enabled, SettingFlag flag, boolean defaultEnabled) {
        this.settingName = settingName;
        this.enabled = enabled;
        this.flag = flag;
        this.defaultEnabled = defaultEnabled;
        flags.addFlag(flag);
    }

    public void setFlag(SettingFlag flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        return settingName + "=" + enabled + " flag=" + flag + " flags=" + flags;
    }
}
