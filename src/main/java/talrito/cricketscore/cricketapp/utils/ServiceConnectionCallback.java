package talrito.cricketscore.cricketapp.utils;

import androidx.browser.customtabs.CustomTabsClient;

/**
 * Callback notified when the custom tabs service connects or disconnects.
 */
public interface ServiceConnectionCallback {

    /**
     * Receives the client that becomes available once the connection is made.
     */
    void onServiceConnected(CustomTabsClient client);
    void onServiceDisconnected();
}
