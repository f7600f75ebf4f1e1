package com.calldorado.phone;

/**
 * Receives the newest call-log row read by CallLogObserver (null when none could be read).
 */
public interface CallLogCallback {
    void onCallLogRead(CallLogObject callLogObject);
}
