// Stand-in for the caller-info service's setting flag (-1 unset, 1 missing permission, 3/4 set by priority).
package com.calldorado.ui.settings.data_models;

public class SettingFlag {
    public final int value;

    public SettingFlag(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
