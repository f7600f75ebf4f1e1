/*
 * Simulates calls by broadcasting phone-state changes: ringing, then off-hook if the call is
 * answered, then idle. It checks whether CallerIdActivity is started and what it shows, and which
 * settings or numbers stop it from starting. Other tests cover the search broadcast sent while
 * ringing, the order in which state listeners are notified, the lock left by LockWaitThread, and
 * how call statistics count weeks. setUp clears the static singletons and the search flag, and
 * marks the session initialized and the handshake done, so every test starts from the same state.
 */
package com.calldorado.receivers.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.phone.CallLogObject;
import com.calldorado.phone.LockWaitThread;
import com.calldorado.phone.PhoneCallManager;
import com.calldorado.ui.aftercall.CallerIdActivity;
import com.calldorado.ui.settings.SettingsHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {
    private static final String UNKNOWN = "+4512345678";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These singletons are static, so they are cleared here. Otherwise a setting changed in
        // one test, such as completed calls turned off, would carry into the next.
        SettingsHandler.instance = null;
        PhoneCallManager.instance = null;
        ChainIntentHandler.searchInProgress = false;
        Configs configs = CalldoradoApplication.getInstance(app).getConfigs();
        configs.getSessionConfig().setInitialized(true);
        configs.getClientConfig().markHandshakeDone();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The incoming number is added only when one is given. The off-hook and idle calls in this
     * class pass null.
     */
    private void phoneState(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ringing then idle is a missed call, and with off-hook in between it is an answered call. Any
     * other started activities are skipped, so the result is null when none of them is
     * CallerIdActivity.
     */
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
        // The text prefix is what separates an answered call ("Completed call") from a missed one
        // ("Missed call").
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
        // The looper is not idled here. The first idle inside incomingCall delivers this broadcast
        // ahead of the ringing broadcast queued after it.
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
        // noShowList is stored as JSON with a "numbers" array. Putting UNKNOWN in that array must
        // stop the screen even for an answered call.
        CalldoradoApplication.getInstance(app).getConfigs().getBlockedCallSettings().prefs.edit()
                .putString("noShowList", "{\"numbers\":[\"" + UNKNOWN + "\"]}").commit();
        assertNull(incomingCall(UNKNOWN, true));
    }

    @Test
    public void unknownNumberSendsSearchBroadcast() {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, UNKNOWN);
        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // The |= keeps sent true once any recorded broadcast is a SEARCH that carries a phone
            // extra.
            sent |= "com.calldorado.android.intent.SEARCH".equals(intent.getAction()) && intent.hasExtra("phone");
        }
        assertTrue(sent);
    }

    @Test
    public void stateListenerHearsTheNextCallAfterAHangup() {
        List<Integer> states = new ArrayList<>();
        // The listener records every state it is given. A missed call followed by a new ringing
        // must yield RINGING, IDLE, RINGING, which shows that listening continues after the
        // hangup.
        CalldoradoApplication.getInstance(app).getPhoneStateData().phoneStateListeners.add(states::add);
        incomingCall(UNKNOWN, false);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, UNKNOWN);
        assertEquals(Arrays.asList(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE,
                TelephonyManager.CALL_STATE_RINGING), states);
    }

    @Test
    public void lockWaitThreadLeavesTheLockFree() throws InterruptedException {
        // The anonymous subclass overrides nothing, so LockWaitThread's own run executes. join
        // waits for it to finish before the lock is checked.
        LockWaitThread thread = new LockWaitThread() {
        };
        thread.start();
        thread.join();
        assertFalse(ChainIntentHandler.lock.isLocked());
    }

    /** On a Sunday where weeks start on Sunday, yesterday's call still counts in this week (from Monday). */
    @Test
    public void callStatsOnASundayCountTheWeekFromMonday() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            // Locale.US makes Calendar weeks start on Sunday, which is the case this test covers.
            Locale.setDefault(Locale.US);
            // a zone shifted by whole days, so that today is a Sunday there
            Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // This is the number of days forward from today's UTC weekday to Sunday. On a
            // Wednesday (4), it is (1 - 4 + 7) % 7 = 4.
            int days = (Calendar.SUNDAY - utc.get(Calendar.DAY_OF_WEEK) + 7) % 7;
            // Shifts of more than 3 days become backward shifts of 7 - days, so the offset stays
            // between -3 and +3 days. For example, 4 becomes -3 days (-259200000 ms), and a UTC
            // Wednesday is a Sunday in that zone.
            TimeZone.setDefault(new SimpleTimeZone((days > 3 ? days - 7 : days) * 86400000, "Sunday"));
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            // Setting the time to noon keeps yesterday's call well away from both day boundaries.
            yesterday.set(Calendar.HOUR_OF_DAY, 12);
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.DURATION, CallLog.Calls.DATE});
            cursor.addRow(new Object[]{60, yesterday.getTimeInMillis()});
            CallLogObject stats = new CallLogObject();
            PhoneCallManager.computeCallStats(cursor, stats);
            // A call made yesterday, a Saturday, is not counted today. Counting the week from
            // Monday, though, it falls inside the week that contains today's Sunday, so the weekly
            // count is 1.
            assertEquals(0, stats.dailyCounter);
            assertEquals(1, stats.weeklyCounter);
        } finally {
            // Default time zone and locale are JVM-wide, so they are restored in finally even if
            // an assertion fails.
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }
}
