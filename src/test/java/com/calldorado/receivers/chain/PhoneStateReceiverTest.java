package com.calldorado.receivers.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.phone.PhoneCallManager;
import com.calldorado.ui.aftercall.CallerIdActivity;
import com.calldorado.ui.settings.SettingsHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {
    private static final String UNKNOWN = "+4512345678";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SettingsHandler.instance = null;
        PhoneCallManager.instance = null;
        ChainIntentHandler.searchInProgress = false;
        Configs configs = CalldoradoApplication.getInstance(app).getConfigs();
        configs.getSessionConfig().setInitialized(true);
        configs.getClientConfig().markHandshakeDone();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent incomingCall(String number, boolean answered) {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        if (answered) {
            phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        }
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && !CallerIdActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void answeredUnknownCallStartsCallerIdScreen() {
        Intent started = incomingCall(UNKNOWN, true);
        assertEquals(CallerIdActivity.class.getName(), started.getComponent().getClassName());
        CallerIdActivity screen = Robolectric.buildActivity(CallerIdActivity.class, started).setup().get();
        assertEquals("Completed call: " + UNKNOWN, screen.callText.getText().toString());
    }

    @Test
    public void completedCallInfoOffStartsNothing() {
        SettingsHandler.getInstance(app).setCompletedCalls(false);
        assertNull(incomingCall(UNKNOWN, true));
    }

    @Test
    public void unansweredCallStartsCallerIdScreenAsMissedCall() {
        Intent started = incomingCall(UNKNOWN, false);
        CallerIdActivity screen = Robolectric.buildActivity(CallerIdActivity.class, started).setup().get();
        assertEquals("Missed call: " + UNKNOWN, screen.callText.getText().toString());
    }

    @Test
    public void hostAppTurningMissedCallsOffStopsMissedCallScreen() {
        app.sendBroadcast(new Intent("com.calldorado.android.intent.PRIORITY").setPackage(app.getPackageName())
                .putExtra("missed_call", false));
        assertNull(incomingCall(UNKNOWN, false));
    }

    @Test
    public void emergencyNumberStartsNothing() {
        assertNull(incomingCall("112", true));
    }

    @Test
    public void numberOnBlockedListStartsNothing() {
        CalldoradoApplication.getInstance(app).getConfigs().getBlockedCallSettings().prefs.edit()
                .putString("noShowList", "{\"numbers\":[\"" + UNKNOWN + "\"]}").commit();
        assertNull(incomingCall(UNKNOWN, true));
    }

    @Test
    public void unknownNumberSendsSearchBroadcast() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, UNKNOWN);
        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent |= "com.calldorado.android.intent.SEARCH".equals(intent.getAction()) && intent.hasExtra("phone");
        }
        assertTrue(sent);
    }
}
