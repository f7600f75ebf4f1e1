// Stand-in for the caller-info service's saved ringer volume.
package com.calldorado.configs;

import android.content.SharedPreferences;

public class RingerConfig {
    public final SharedPreferences sharedPreferences;
    public int ringerVolume;

    public RingerConfig(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        ringerVolume = sharedPreferences.getInt("ringerVolume", 0);
    }
}
