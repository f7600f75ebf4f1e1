/*
 * Launches the app the way the launcher would and prints the screen it reaches. The shared server
 * is started first, so the address properties it sets exist before app code reads them. Next the
 * launcher activity is built, and the main looper's clock is advanced 4.5 seconds so the splash's
 * timed work runs. The activity the splash started is then built in turn. Permissions and overlay
 * drawing are granted beforehand unless start.grant is false.
 */
package talrito.cricketscore.cricketapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import standin.SharedStandIn;
import talrito.cricketscore.cricketapp.activity.SplashActivity;

/**
 * The README's start: starts the stand-in server, launches the app from its launcher intent under
 * Robolectric, lets the splash delay run and prints the screen that shows and its texts.
 * -Dstart.grant=false starts it as on a first launch, with no permission granted yet.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + SharedStandIn.get().url("web"));
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.parseBoolean(System.getProperty("start.grant", "true"))) {
            shadowOf(app).grantPermissions(SplashActivity.mPermissions);
            ShadowSettings.setCanDrawOverlays(true);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = show(launch);
        // Advancing the looper clock runs every message the splash posted that falls due within
        // 4500 ms.
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = show(next);
        // This gives about 2 seconds of real time (100 × 20 ms), idling after each pause. Results
        // that arrive on other threads can then post to the screen before it is printed.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Now showing " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded from the component name in the intent, so any screen the
        // splash chooses can be built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Started " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // Views that are not visible are skipped together with their whole subtree. The walk is
        // depth first and prints only text views with non-empty text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
