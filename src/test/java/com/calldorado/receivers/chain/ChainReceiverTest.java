/*
 * Drives ChainReceiver end to end under Robolectric. Each test broadcasts one action to the
 * application and idles the main looper so the receiver runs. It then checks a single effect: a
 * request queued on the communication service's static requests list, a value in configs or shared
 * preferences, a database row, or a started activity or service. setUp clears the static request
 * list and the search flag so each test sees only its own requests. It also stores the client id
 * "me", which the COMM_END and SCRAPPING_COMM_END tests send as senderClidInit. encryptedReply is
 * public static so other test classes can build the same reply.
 */
package com.calldorado.receivers.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import app.ad.mopub.Campaign;
import app.ad.mopub.ScreenPriority;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.search.Search;
import com.calldorado.search.data_models.Item;
import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.services.GoogleSyncService;
import com.calldorado.stats.StatsDatabase;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventDao;
import com.calldorado.util.Base64Util;
import com.calldorado.util.EncryptionUtil;

import common.CampaignClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** Each handler's action, broadcast to the app, reaches its handler through ChainReceiver. */
@RunWith(RobolectricTestRunner.class)
public class ChainReceiverTest {
    /**
     * Tests append the action name to this prefix, for example ACTION + "TRIGGER_SEND".
     */
    private static final String ACTION = "com.calldorado.android.intent.";
    private Application app;
    private Configs configs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CalldoradoCommunicationService.requests.clear();
        ChainIntentHandler.searchInProgress = false;
        configs = CalldoradoApplication.getInstance(app).getConfigs();
        // commit() writes synchronously, so the id is already stored before any broadcast reads
        // it.
        configs.prefs.edit().putString("clid", "me").commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * sendBroadcast only queues the delivery on the main looper. Idling the looper is what runs
     * the receiver before the test asserts.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The queued request of that type, or null. */
    private Intent request(String type) {
        for (Intent r : CalldoradoCommunicationService.requests) {
            // A request keeps its type either inside a "bundle" extra or as a top-level "type"
            // extra, and both places are checked. The contact-manual request, for example, keeps
            // its type in the bundle, because its data is read from that bundle.
            String t = r.hasExtra("bundle") ? r.getBundleExtra("bundle").getString("type") : r.getStringExtra("type");
            // The first match wins, so if two requests of one type are queued, only the earlier
            // one is returned.
            if (type.equals(t)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Stores a campaign with one client of this id and timestamp 0. The HEARTBEAT and PACEMAKER
     * tests can then show an update by asserting that the timestamp is above 0.
     */
    private void storeCampaignWithClient(String clid) {
        Campaign campaign = new Campaign();
        campaign.clients.add(new CampaignClient(clid, 0L));
        configs.getCampaignConfig().setCampaign(campaign);
    }

    // Requests to the server

    @Test
    public void triggerSendQueuesSettingsRequest() {
        send(new Intent(ACTION + "TRIGGER_SEND").putExtra("from", "test"));
        assertEquals("test", request("trigger-send").getStringExtra("from"));
    }

    @Test
    public void sendRatingReqQueuesReview() {
        send(new Intent(ACTION + "SEND_RATING_REQ"));
        assertNotNull(request("review"));
    }

    @Test
    public void contactManualQueuesContactData() {
        send(new Intent(ACTION + "CONTACT_MANUAL").putExtra("contact-manual-data", "{\"name\":\"Ann\"}"));
        assertEquals("{\"name\":\"Ann\"}", request("contact-manual").getBundleExtra("bundle").getString("contact-manual-data"));
    }

    @Test
    public void spamRequestStoresEventAndQueuesRequest() {
        send(new Intent(ACTION + "SPAM_REQUEST").putExtra("screen_type", 3)
                .putExtra("spam-number", "+4511223344").putExtra("spam-status", "spam"));
        // With screen_type 3, the event row for the number is expected to hold call type MISSED,
        // event type SPAM and the sent status as its value.
        try (Cursor c = EventDao.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT call_type, event_type, value FROM events WHERE number = ?", new String[]{"+4511223344"})) {
            assertTrue(c.moveToFirst());
            assertEquals("MISSED", c.getString(0));
            assertEquals("SPAM", c.getString(1));
            assertEquals("spam", c.getString(2));
        }
        assertNotNull(request("spam-add"));
    }

    @Test
    public void searchBroadcastDecryptsNumberAndQueuesSearch() {
        // sendSearchBroadcast sends the broadcast itself, so only the looper needs idling here
        // instead of calling send().
        SearchHandler.sendSearchBroadcast(app, "+4512345678", true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent search = request("search");
        assertEquals("+4512345678", search.getStringExtra("phone"));
        assertTrue(search.getBooleanExtra("isAb", false));
    }

    // Stored state

    @Test
    public void targetingStoresAgeGenderAndNumbers() {
        // Targeting type 0 carries the age and gender JSON, and type 1 carries the phone-number
        // list. The two are stored under separate keys of the calldorado.targeting preferences.
        send(new Intent(ACTION + "TARGETING").putExtra("targeting_type", 0)
                .putExtra("targeting_info", "{\"age\":\"30\",\"gender\":\"female\"}"));
        send(new Intent(ACTION + "TARGETING").putExtra("targeting_type", 1)
                .putExtra("targeting_phone_numbers", "[\"+4511111111\"]"));
        android.content.SharedPreferences prefs = app.getSharedPreferences("calldorado.targeting", Context.MODE_PRIVATE);
        assertTrue(prefs.getString("userTargeting", "").contains("\"gender\":\"female\""));
        assertEquals("[\"+4511111111\"]", prefs.getString("targeting_phone_numbers", null));
    }

    @Test
    public void heartbeatUpdatesThatClientsTimestamp() {
        storeCampaignWithClient("other");
        send(new Intent(ACTION + "HEARTBEAT").putExtra("clid", "other"));
        assertTrue(configs.getCampaignConfig().getCampaign().findClient("other").timestamp > 0L);
    }

    @Test
    public void priorityWithChangedSettingsSavesThemAndSendsTriggerSend() {
        // setPackage limits delivery to this app. The single changed setting, missed_call false,
        // should give a change count of exactly 1 and also queue a trigger-send request.
        send(new Intent(ACTION + "PRIORITY").setPackage(app.getPackageName()).putExtra("missed_call", false));
        assertFalse(configs.getClientConfig().getSettings().missedCalls);
        assertEquals(1, configs.getStatsSettings().settingsChangedCount);
        assertNotNull(request("trigger-send"));
    }

    @Test
    public void packageDataClearedOfAnotherPackageCountsIt() {
        // A data-cleared broadcast for another package is counted and its name recorded. The next
        // broadcast, naming this app's own package, must leave the count at 1.
        send(new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED).putExtra("packageName", "com.other.app"));
        assertEquals(1, configs.getClientConfig().getDataClearedInfo().getCount());
        assertEquals("com.other.app", configs.getClientConfig().getDataClearedInfo().getPackageNames().get(0));
        send(new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED).putExtra("packageName", app.getPackageName()));
        assertEquals(1, configs.getClientConfig().getDataClearedInfo().getCount());
        // the system's broadcast names the package in its data (Robolectric drops the manifest's data filter)
        new ChainReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_DATA_CLEARED, Uri.parse("package:com.third.app")));
        // Here the package is named only in the data URI and not in an extra, and it still raises
        // the count to 2.
        assertEquals(2, configs.getClientConfig().getDataClearedInfo().getCount());
    }

    @Test
    public void scrapingCommEndStoresItsSearch() {
        Search search = new Search();
        send(new Intent(ACTION + "SCRAPPING_COMM_END").putExtra("senderClidInit", "me").putExtra("search", search));
        // The results are compared through toString because the stored search need not be the same
        // object that was sent.
        assertEquals(search.toString(), configs.getStatsSettings().getSearch().toString());
    }

    @Test
    public void initSdkMarksTheSdkInitialized() {
        send(new Intent(ACTION + "INITSDK").putExtra("from", "test"));
        assertTrue(configs.getHandshakeSettings().isSdkInitialized());
        assertTrue(configs.getSessionConfig().initTiming > 0L);
    }

    /** The pacemaker's payload key is a hidden (blank) string: the path stops after the client's timestamp. */
    @Test
    public void pacemakerFromAnotherAppUpdatesItsClientThenStops() {
        // The client must exist before the broadcast, because its timestamp is read after the
        // exception.
        storeCampaignWithClient("other");
        Intent pacemaker = new Intent(ACTION + "PACEMAKER").putExtra("CALLDORADO_PACKAGES_EXTRA", new byte[16])
                .putExtra("CALLDORADO_PACKAGES_EXTRA_2", new byte[16]).putExtra("CALLDORADO_PACKAGES_EXTRA_3", "other");
        // assertThrows runs send inside its lambda, so the test continues afterwards. A timestamp
        // above 0 then shows the client was updated before the exception was thrown.
        assertThrows(StringIndexOutOfBoundsException.class, () -> send(pacemaker)); // decryptString("") decodes nothing
        assertTrue(configs.getCampaignConfig().getCampaign().findClient("other").timestamp > 0L);
    }

    // Server reply

    /** A reply list as the caller-info service sends it with COMM_END. */
    public static String encryptedReply(String json) {
        byte[] iv = EncryptionUtil.generateIv();
        byte[] cipher = EncryptionUtil.encrypt(json.getBytes(StandardCharsets.UTF_8), iv);
        // The message is the IV followed by the cipher text. For example, a 16-byte IV and a
        // 32-byte cipher give a 48-byte array with the cipher starting at index 16, and the whole
        // array is then Base64-encoded.
        byte[] message = new byte[iv.length + cipher.length];
        System.arraycopy(iv, 0, message, 0, iv.length);
        System.arraycopy(cipher, 0, message, iv.length, cipher.length);
        return Base64Util.encode(message);
    }

    @Test
    public void commEndAppliesServerSettingsAndSearchResult() throws Exception {
        // The reply has a config section and a search section, each with ret 0. The single
        // business item in the search section is what gives the stored search its display name
        // "Pizza".
        JSONObject reply = new JSONObject()
                .put("config", new JSONObject().put("pollInterval", 60).put("wicEnabled", true).put("ret", 0))
                .put("search", new JSONObject().put("ret", 0).put("number", "+4512345678")
                        .put("items", new org.json.JSONArray().put(new JSONObject().put("name", "Pizza").put("type", "business"))));
        send(new Intent(ACTION + "COMM_END").putExtra("senderClidInit", "me").putExtra("replyList", encryptedReply(reply.toString())));
        assertEquals(60, configs.prefs.getInt("pollInterval", 0));
        assertTrue(configs.prefs.getBoolean("wicEnabled", false));
        assertTrue(configs.getClientConfig().getCfgSrvHandshake());
        Search search = configs.getStatsSettings().getSearch();
        assertEquals("Pizza", search.getDisplayName(app));
        assertEquals("+4512345678", search.getPhoneNumber());
    }

    @Test
    public void replyWithScreenPriorityWithoutPackagesStoresItAndGoesOn() {
        ScreenPriority priority = new ScreenPriority();
        priority.packages = null;
        // processReply is called directly with a ScreenPriority whose packages are null, followed
        // by the string "referral". The test expects the null packages not to stop processing: the
        // priority is stored, and the referral entry after it is still handled.
        new ReplyChainHandler(app).processReply(null, new ArrayList<Object>(Arrays.asList(priority, "referral")), new Intent());
        assertEquals(priority, CalldoradoApplication.getInstance(app).getScreenPrioManager().getScreenPrio());
        assertTrue(configs.prefs.getBoolean("referralReceived", false));
    }

    @Test
    public void commEndErrorEndsTheSearchInProgress() {
        // Set by hand as if a search were waiting for its reply. A COMM_END carrying an
        // errorString must clear it.
        ChainIntentHandler.searchInProgress = true;
        send(new Intent(ACTION + "COMM_END").putExtra("senderClidInit", "me").putExtra("errorString", "timeout"));
        assertFalse(ChainIntentHandler.searchInProgress);
    }

    // System intents and the rest

    @Test
    public void makeCallOpensTheDialerForTheNumber() {
        send(new Intent(ACTION + "MAKE_CALL").putExtra("phone", "5551234"));
        // Robolectric records the activities that were started, and getNextStartedActivity returns
        // the oldest one not yet taken.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("5551234", dial.getDataString());
    }

    @Test
    public void premiumUpdateStartsTheSyncService() {
        send(new Intent(ACTION + "PREMIUMUPDATE"));
        assertEquals(GoogleSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bootCompletedDispatchesTheBootStat() {
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        try (Cursor c = StatsDatabase.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT _id FROM events WHERE event = ?", new String[]{"Boot"})) {
            assertTrue(c.moveToFirst());
        }
    }

    @Test
    public void myPackageReplacedRunsTheUpgradeOnce() {
        // The upgrade handler records its name in the cdo.upgrade preferences. The SEND_RATING_REQ
        // that follows checks that the chain still dispatches other actions after the upgrade has
        // been handled.
        send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        android.content.SharedPreferences upgrade = app.getSharedPreferences("cdo.upgrade", Context.MODE_PRIVATE);
        assertEquals("PackageUpgradeHandler", upgrade.getString("handledBy", null));
        // the handled upgrade does not swallow the other actions
        send(new Intent(ACTION + "SEND_RATING_REQ"));
        assertNotNull(request("review"));
    }

    @Test
    public void wicPositionAndUnknownActionsEndWithoutResult() {
        send(new Intent(ACTION + "WIC_POSITION").putExtra("wicPosition", 2));
        // onReceive is called directly, so this action reaches the receiver regardless of its
        // intent filter. Neither this action nor WIC_POSITION may queue a request or start an
        // activity.
        new ChainReceiver().onReceive(app, new Intent(ACTION + "NOT_A_CHAIN_ACTION"));
        assertTrue(CalldoradoCommunicationService.requests.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
