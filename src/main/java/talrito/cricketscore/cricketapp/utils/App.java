/*
 * Sets up process-wide state when the app starts: it forces light mode, creates the app-open ad
 * manager and opens the private preferences file "ps". The static getters and setters read and
 * write ad unit IDs and one integer setting in that file. They depend on onCreate having run
 * first, because the shared store and editor are assigned there.
 */
package talrito.cricketscore.cricketapp.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

public class App extends Application {

    /**
     * Shared by every static accessor below and null until onCreate assigns it.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Constructing the manager registers it for activity and process lifecycle callbacks, so
        // nothing else needs to be called here.
        appOpenManager = new AppOpenManager(this);
        sharedPreferences = getSharedPreferences("ps", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }

    public static String get_Admob_banner_Id() {
        // Returns the empty string when the key was never stored, and callers such as
        // AppOpenManager.fetchAd pass that value on as the ad unit ID.
        return sharedPreferences.getString("Admob_banner_Id", "");
    }

    public static void set_Admob_banner_Id(String bannerId) {

        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.putString("Admob_banner_Id", bannerId).commit();
    }

    public static String get_Admob_interstitial_Id() {
        return sharedPreferences.getString("Admob_interstitial_Id", "");
    }

    public static void set_Admob_interstitial_Id(String interstitialId) {

        editor.putString("Admob_interstitial_Id", interstitialId).commit();
    }

    public static String get_Admob_native_Id() {
        return sharedPreferences.getString("Admob_native_Id", "");
    }

    public static void set_Admob_native_Id(String nativeId) {

        editor.putString("Admob_native_Id", nativeId).commit();
    }

    public static String get_Admob_open_Id() {
        return sharedPreferences.getString("Admob_open_Id", "");
    }

    public static void set_Admob_open_Id(String openId) {

        editor.putString("Admob_open_Id", openId).commit();
    }


    public static int get_AdsInt() {
        // Returns 3 until set_AdsInt stores a value.
        return sharedPreferences.getInt("adsInt", 3);
    }

    public static void set_AdsInt(int adsInt) {

        editor.putInt("adsInt", adsInt).commit();
    }

}
