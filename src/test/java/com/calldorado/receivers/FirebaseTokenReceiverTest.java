/*
 * Sends one broadcast to the token receiver with all logging switched on. It then checks the log
 * under the token tag: there must be exactly two lines, the first must be longer than 20
 * characters once trimmed, and both lines must be identical.
 */
package com.calldorado.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.ad.mopub.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTokenReceiverTest {
    @Test
    public void logsTheToken() {
        Logger.setAllEnabled(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(app, FirebaseTokenReceiver.class));
        // Robolectric delivers the broadcast through the paused main looper, so the looper has to
        // be idled before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseTokenId");
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).msg.trim().length() > 20);
        assertEquals(logs.get(0).msg, logs.get(1).msg);
    }
}
