// Stand-in for the caller-info service's host-app data list.
package com.calldorado.configs.in_app;

import java.util.ArrayList;
import java.util.List;

public class HostAppDataConfig {
    public List<HostAppData> dataList = new ArrayList<>();

    public static List<HostAppData> getDataList(HostAppDataConfig config) {
        return config.dataList;
    }
}
