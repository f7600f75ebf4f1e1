/*
 * Tests the stats path: an event string is stored in StatsDatabase, and a dispatch work item sends
 * the stored events to a server started once for the class. StatsHandler.received collects each
 * batch that server receives. Events that were sent leave the database, and events that could not
 * be sent stay stored. Other tests turn stats off through a COMM_END server reply, or have a
 * connectivity broadcast post a wifi event. The service is never started, and onHandleWork is
 * called directly so each step runs on the test thread.
 */
package com.calldorado.stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calldorado.CalldoradoApplication;
import com.calldorado.receivers.chain.ChainReceiverTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;
import standin.StatsHandler;

@RunWith(RobolectricTestRunner.class)
public class StatsCommunicationServiceTest {
    private static final String DISPATCH = "com.calldorado.stats.action.dispatch_stat_event";
    private static StandInServer server;
    private Application app;
    private StatsCommunicationService service;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        // The system property stats.api carries this server's stats address to the code under test
        // for the whole class.
        System.setProperty("stats.api", server.url("stats"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // received is static, so it is cleared here to hold only this test's batches.
        StatsHandler.received.clear();
        service = Robolectric.buildService(StatsCommunicationService.class).create().get();
    }

    /** Hands a stat to the service the way StatsReceiver does and runs the queued work. */
    private void insertStat(String event) {
        Intent stat = new Intent().putExtra("com.calldorado.stats.receiver.extra.event_string", event);
        StatsCommunicationService.insertStatEvent(app, stat);
        service.onHandleWork(stat);
    }

    private List<String> sentEvents() {
        List<String> events = new ArrayList<>();
        // Flattens every received batch into its event names, in the order they arrived.
        for (JsonArray batch : StatsHandler.received) {
            for (JsonElement e : batch) {
                events.add(e.getAsJsonObject().get("event").getAsString());
            }
        }
        return events;
    }

    private int storedEvents() {
        // count(*) always returns exactly one row, so moveToFirst needs no check.
        try (Cursor c = StatsDatabase.getInstance(app).getReadableDatabase().rawQuery("select count(*) from events", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void storedEventIsSentToServerInBatch() {
        insertStat("phone_calls");
        assertEquals(1, storedEvents());
        service.onHandleWork(new Intent(DISPATCH));
        assertEquals(Arrays.asList("phone_calls"), sentEvents());
        // The stored row is removed once it has been sent, so the count drops to 0.
        assertEquals(0, storedEvents());
    }

    @Test
    public void serverTurningStatsOffStopsSending() throws Exception {
        // Stores client id "me" to match the reply's senderClidInit, as the chain receiver tests
        // do.
        CalldoradoApplication.getInstance(app).getConfigs().prefs.edit().putString("clid", "me").commit();
        // statsEndpoint still points at the running server. An empty received list can therefore
        // only come from statsEnabled being false.
        JSONObject config = new JSONObject().put("statsEnabled", false).put("statsEndpoint", server.url("stats"));
        app.sendBroadcast(new Intent("com.calldorado.android.intent.COMM_END").putExtra("senderClidInit", "me")
                .putExtra("replyList", ChainReceiverTest.encryptedReply(new JSONObject().put("config", config).toString())));
        shadowOf(Looper.getMainLooper()).idle();
        insertStat("phone_calls");
        service.onHandleWork(new Intent(DISPATCH));
        assertEquals(0, StatsHandler.received.size());
    }

    @Test
    public void eventsStayStoredWhileServerIsDown() {
        // statsUrl is pointed away from the running server, so the dispatch does not deliver the
        // event and the event must stay stored.
        CalldoradoApplication.getInstance(app).getConfigs().getStatsSettings().prefs.edit()
                .putString("statsUrl", "http://127.0.0.1:9/stats/").commit();
        insertStat("phone_calls");
        service.onHandleWork(new Intent(DISPATCH));
        assertEquals(1, storedEvents());
    }

    @Test
    public void wifiConnectionPostsWifi2Event() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi NetworkInfo is what makes the connectivity broadcast post the "Wifi 2"
        // event, which the dispatch then sends.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        service.onHandleWork(new Intent(DISPATCH));
        assertEquals(Arrays.asList("Wifi 2"), sentEvents());
    }

    @Test
    public void connectivityWithoutWifiInfoPostsNothing() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no wifi info, the same broadcast posts no event, so the dispatch sends nothing.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        service.onHandleWork(new Intent(DISPATCH));
        assertEquals(Collections.emptyList(), sentEvents());
    }
}
