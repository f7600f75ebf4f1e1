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

import java.util.concurrent.TimeUnit;

import talrito.cricketscore.cricketapp.utils.App;
import talrito.cricketscore.cricketapp.utils.AppOpenManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static {
        // No ad-config server: the splash falls back to its string resources.
        System.setProperty("ads.api", "http://127.0.0.1:9/api/");
    }

    private Application app;

    @Before
    public void grantAll() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(SplashActivity.mPermissions);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private Intent routeAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void routesToMainWhenAllGranted() {
        assertEquals(MainActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void routesToPermissionScreenWhenOneIsMissing() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        assertEquals(Permission_Activity.class.getName(), routeAfterSplash().getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals(Permission_Activity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void grantingOnPermissionScreenOpensMain() {
        shadowOf(app).denyPermissions(SplashActivity.mPermissions);
        Permission_Activity screen = Robolectric.buildActivity(Permission_Activity.class).setup().get();
        screen.findViewById(talrito.cricketscore.cricketapp.R.id.btn_allow).performClick();
        assertEquals(6, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(app).grantPermissions(SplashActivity.mPermissions);
        screen.onRequestPermissionsResult(1, SplashActivity.mPermissions, new int[6]);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storedInterstitialIsShownOnceMainStarts() {
        App.set_Admob_interstitial_Id("stored-interstitial");
        routeAfterSplash();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad != null && ad.isShowing());
        assertTrue(AppOpenManager.isAdShow);
    }

    @Test
    public void noInterstitialOnFirstLaunch() {
        routeAfterSplash();
        assertEquals(null, ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
