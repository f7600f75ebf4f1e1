// Stand-in for the caller-info service's set of flag values of one setting.
package com.calldorado.ui.settings.data_models;

import java.util.ArrayList;

public class FlagSet extends ArrayList<Integer> {
    public void addFlag(SettingFlag flag) {
        if (!contains(flag.value)) {
            add(flag.value);
        }
    }
}
