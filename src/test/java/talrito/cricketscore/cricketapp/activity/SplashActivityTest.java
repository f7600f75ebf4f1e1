/*
 * Robolectric tests of where the splash screen sends the user and how it sets up ad ids. Before
 * each test every permission in SplashActivity.mPermissions is granted and overlay drawing is
 * allowed. routeAfterSplash then runs the splash and returns the first activity it started. Tests
 * deny a permission, turn overlays off, store an interstitial id or stop SharedStandIn to choose
 * which screen, dialog or stored ad id results.
 */
package talrito.cricketscore.cricketapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import standin.SharedStandIn;
import talrito.cricketscore.cricketapp.R;

import talrito.cricketscore.cricketapp.utils.App;
import talrito.cricketscore.cricketapp.utils.AppOpenManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static {
        // SharedStandIn.get() runs once, when the class loads and before any test. Its checked
        // IOException is wrapped because a static initializer cannot throw a checked exception.
        try {
            SharedStandIn.get();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The application of the current test, fetched again in grantAll before each test.
     */
    private Application app;

    @Before
    public void grantAll() {
        app = RuntimeEnvironment.getApplication();
        // Granting the whole set here makes the all-granted route the default. Tests that need a
        // permission missing deny it afterwards.
        shadowOf(app).grantPermissions(SplashActivity.mPermissions);
        // Overlay drawing is checked apart from the runtime permissions;
        // routesToPermissionScreenWhenOneIsMissing turns it off to reach the permission screen a
        // second way.
        ShadowSettings.setCanDrawOverlays(true);
    }

    private Intent routeAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 4500 ms of simulated main-looper time lets the splash's delayed routing run before the
        // started intent is read. getNextStartedActivity gives null if nothing was started in that
        // time.
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void routesToMainWhenAllGranted() {
        assertEquals(MainActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void routesToPermissionScreenWhenOneIsMissing() {
        // Two cases must each reach the permission screen: first READ_CONTACTS is denied, then it
        // is granted back and overlay drawing is switched off instead.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals(Permission_Activity.class.getName(), routeAfterSplash().getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(Permission_Activity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void grantingOnPermissionScreenOpensMain() {
        // All permissions are denied so that tapping allow asks for the whole set, which the next
        // assert expects to be six.
        shadowOf(app).denyPermissions(SplashActivity.mPermissions);
        Permission_Activity screen = Robolectric.buildActivity(Permission_Activity.class).setup().get();
        screen.findViewById(R.id.btn_allow).performClick();
        assertEquals(6, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(app).grantPermissions(SplashActivity.mPermissions);
        // new int[6] is six zeros, and zero is PackageManager.PERMISSION_GRANTED, so this result
        // reports every request as granted.
        screen.onRequestPermissionsResult(1, SplashActivity.mPermissions, new int[6]);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storedInterstitialIsShownOnceMainStarts() {
        // With an interstitial id already stored, routing into MainActivity must show that ad as a
        // dialog and set AppOpenManager.isAdShow.
        App.set_Admob_interstitial_Id("stored-interstitial");
        routeAfterSplash();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
        assertTrue(AppOpenManager.isAdShow);
    }

    /** Runs the splash until the ad-config answer has been stored. */
    private void awaitAdConfig() throws InterruptedException {
        routeAfterSplash();
        // Polls at most 250 times, 20 ms apart (about five seconds of real time), idling the main
        // looper each round so posted callbacks run. Thread.sleep lets real time pass, which
        // idling alone does not. It stops early once the open id is non-empty and does not fail on
        // timeout, leaving that to the caller's asserts.
        for (int i = 0; i < 250 && App.get_Admob_open_Id().isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void storesRemoteAdIdsOrFallsBackToResources() throws Exception {
        awaitAdConfig();
        assertEquals("standin-admob-open", App.get_Admob_open_Id());
        assertEquals("standin-admob-native", App.get_Admob_native_Id());
        assertEquals("standin-admob-interstitial", App.get_Admob_interstitial_Id());
        assertEquals("standin-admob-banner", App.get_Admob_banner_Id());
        assertEquals(1, App.get_AdsInt());

        // Clearing the open id makes the second awaitAdConfig wait for a fresh store instead of
        // returning at once on the old value.
        App.set_Admob_open_Id("");
        // With SharedStandIn stopped the ids must come from string resources. The finally restarts
        // it with DATA even if waiting throws, so later tests get their data.
        SharedStandIn.stop();
        try {
            awaitAdConfig();
        } finally {
            SharedStandIn.restart(SharedStandIn.DATA);
        }
        assertEquals(app.getString(R.string.open_app_ad_id), App.get_Admob_open_Id());
        assertEquals(app.getString(R.string.admob_native), App.get_Admob_native_Id());
        assertEquals(app.getString(R.string.admob_interestial), App.get_Admob_interstitial_Id());
        assertEquals(app.getString(R.string.bannerads), App.get_Admob_banner_Id());
    }

    @Test
    public void noInterstitialOnFirstLaunch() {
        routeAfterSplash();
        // With no interstitial id stored, routing shows no dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
