/*
 * Tests the rating dialog that MainActivity shows when back is pressed. backShowsDialog builds
 * MainActivity, presses back, takes the newest dialog as a RateDialog, then taps the given star
 * and submit. Five stars must open the app's store page, mark the app rated in SharePreferenceUtil
 * and close the dialog, after which a second submit only shows a toast. Two stars must open
 * ContactUsActivity and finish MainActivity.
 */
package talrito.cricketscore.cricketapp.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.activity.ContactUsActivity;
import talrito.cricketscore.cricketapp.activity.MainActivity;
import talrito.cricketscore.cricketapp.utils.SharePreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    /**
     * Set by backShowsDialog so tests can read the intents started from the activity.
     */
    private MainActivity main;

    private RateDialog backShowsDialog(int star) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // The cast fails if the newest dialog is not a RateDialog.
        RateDialog dialog = (RateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(star).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        return dialog;
    }

    @Test
    public void fiveStarsOpenTheStoreOnceAndMarkRated() {
        RateDialog dialog = backShowsDialog(R.id.star_5);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=talrito.cricketscore.cricketapp", store.getDataString());
        assertTrue(SharePreferenceUtil.isRated(main));
        assertFalse(dialog.isShowing());

        // Submitting again must not reopen the store: once the app is rated, a toast is shown
        // instead and nothing is started.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("You give rating already", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void twoStarsOpenTheFeedbackForm() {
        backShowsDialog(R.id.star_2);
        assertEquals(ContactUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
