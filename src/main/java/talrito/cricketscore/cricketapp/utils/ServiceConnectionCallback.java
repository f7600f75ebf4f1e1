package talrito.cricketscore.cricketapp.utils;

import e.d.b.e_2;

/**
 * Callback notified when the custom tabs service connects or disconnects.
 */
public interface ServiceConnectionCallback {

    /**
     * Receives the client that becomes available once the connection is made.
     */
    void onServiceConnected(e_2 client);
    void onServiceDisconnected();
}
