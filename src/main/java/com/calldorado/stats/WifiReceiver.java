/*
 * Listens for connectivity-change broadcasts and checks whether the Wi-Fi network is connected.
 * Only when it is, it sends a stat event and runs an upgrade check, both with the receiving
 * context. Other broadcast actions are ignored.
 */
package com.calldorado.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.ad.mopub.Logger;

import com.calldorado.util.UpgradeUtil;

public class WifiReceiver extends BroadcastReceiver {

    public static final String TAG = WifiReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            Logger.debug(TAG, "CONNECTIVITY_ACTION");

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Stays false when the connectivity service is unavailable or there is no Wi-Fi
            // network info, so neither follow-up call runs.
            boolean connected2Wifi = false;
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                connected2Wifi = networkInfo != null && networkInfo.isConnected();
            }

            Logger.debug(TAG, "connected2WiFi=" + connected2Wifi);
            if (connected2Wifi) {
                Logger.debug(TAG, "isConnectedViaWifi");
                // Runs on every connectivity broadcast that finds Wi-Fi connected, so repeated
                // broadcasts repeat both calls.
                StatsCommunicationService.dispatchStatEvent(context, "Wifi 2");
                UpgradeUtil.checkUpgrade(context, TAG);
            }
        }
    }
}
