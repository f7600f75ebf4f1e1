// Stand-in for the caller-info service's layout config, kept in the preferences.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class LayoutConfig {
    public final SharedPreferences prefs;

    public LayoutConfig(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String customTitle;

    public void setCustomTitle(String title) { customTitle = title; ConfigValues.save("customTitle", title, false, prefs); }
    public void setLayoutVersion(Object value) { ConfigValues.save("layoutVersion", value, false, prefs); }
    public void setThemeColor(Object value) { ConfigValues.save("themeColor", value, false, prefs); }
    public void setHeaderLayout(Object value) { ConfigValues.save("headerLayout", value, false, prefs); }
    public void setFooterLayout(Object value) { ConfigValues.save("footerLayout", value, false, prefs); }
    public void setActionOrder(Object value) { ConfigValues.save("actionOrder", value, false, prefs); }
    public void setTabOrder(Object value) { ConfigValues.save("tabOrder", value, false, prefs); }
}
