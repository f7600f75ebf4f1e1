/*
 * Drives AppOpenManager through repeated app foregrounds, with Permission_Activity as the visible
 * screen. foreground() tears down the previous screen and lets one second of looper time pass.
 * ProcessLifecycleOwner reports the app going to the background only after a short delay. Then a
 * fresh screen is set up. The one test checks in order: no ad loads while isAdShow is true, one
 * loads once it is false, the next foreground shows it as a dialog with isShowingAd set, and
 * dismissing it clears the flag and loads another.
 */
package talrito.cricketscore.cricketapp.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import talrito.cricketscore.cricketapp.activity.Permission_Activity;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {
    /**
     * The screen now in the foreground; null before the first foreground().
     */
    private ActivityController<Permission_Activity> screen;

    /** The app comes to the foreground (the screen left last time goes away first). */
    private void foreground() {
        if (screen != null) {
            screen.pause().stop().destroy();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        screen = Robolectric.buildActivity(Permission_Activity.class).setup();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadsOnForegroundAndShowsNextTimeWhileNoOtherAdIsUp() {
        // Robolectric doesn't create the manifest's providers; this one starts the process lifecycle.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        AppOpenManager manager = ((App) RuntimeEnvironment.getApplication()).appOpenManager;
        App.set_Admob_open_Id("open-ad");

        // AppOpenManager's static flags steer this test. While isAdShow is true a foreground must
        // not load an ad.
        AppOpenManager.isAdShow = true;
        foreground();
        assertFalse(manager.isAdAvailable());

        AppOpenManager.isAdShow = false;
        foreground();
        assertTrue(manager.isAdAvailable());
        // Loading shows nothing yet; the ad appears on the following foreground.
        assertNull(ShadowDialog.getLatestDialog());

        foreground();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertNotNull(ad);
        assertTrue(AppOpenManager.isShowingAd);
        ad.dismiss();
        ShadowLooper.idleMainLooper();
        assertFalse(AppOpenManager.isShowingAd);
        assertTrue("a new ad is fetched after dismissal", manager.isAdAvailable());
    }
}
