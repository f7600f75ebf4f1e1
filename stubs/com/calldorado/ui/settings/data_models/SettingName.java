// Stand-in for the caller-info service's setting key.
package com.calldorado.ui.settings.data_models;

public class SettingName {
    public final String name;

    public SettingName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
