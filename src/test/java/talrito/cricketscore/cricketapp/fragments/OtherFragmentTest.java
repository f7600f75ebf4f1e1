/*
 * Checks the three actions on MainActivity's "other" tab. Each click is followed by reading the
 * next started intent from the shadow activity. Rate opens the app's Play Store page as
 * ACTION_VIEW, feedback starts ContactUsActivity, and share starts a chooser. The chooser's title
 * comes from a string resource, and the send text it wraps is a second resource formatted with the
 * store link.
 */
package talrito.cricketscore.cricketapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.activity.ContactUsActivity;
import talrito.cricketscore.cricketapp.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class OtherFragmentTest {

    @Test
    public void rateShareAndFeedbackFireTheirIntents() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navigation.setSelectedItemId(R.id.navigation_other);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(main);
        String store = "https://play.google.com/store/apps/details?id=talrito.cricketscore.cricketapp";

        main.findViewById(R.id.tv_rate).performClick();
        // getNextStartedActivity removes the intent it returns, so each later read gets the intent
        // of the click just made.
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(store, rate.getDataString());

        main.findViewById(R.id.tv_feedback).performClick();
        assertEquals(ContactUsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.tv_share).performClick();
        // Idling lets any work the share click posted to the main looper run before the chooser
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.text_fileShareAppChoose), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.text_linkShareIt, store), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
