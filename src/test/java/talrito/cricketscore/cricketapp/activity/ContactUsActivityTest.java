/*
 * Drives the ContactUsActivity form under Robolectric against a StandInServer started with port 0.
 * The "feedback.api" system property carries the server's address to the app, and
 * "standin.feedback" names the file the test later reads back for the posted JSON. The single test
 * sends once while the server runs and checks the stored line, then sends again after stopping the
 * server.
 */
package talrito.cricketscore.cricketapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;
import talrito.cricketscore.cricketapp.R;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    /**
     * Clearing tvStatus first means an empty text stands for "no answer yet", so a status left by
     * an earlier send cannot end the wait early.
     */
    private String send(ContactUsActivity form) throws InterruptedException {
        form.tvStatus.setText("");
        form.findViewById(R.id.btn_send).performClick();
        // Polls at most 100 times with a 50 ms sleep each, so about 5 seconds. Each pass idles the
        // main looper so the reply posted to the UI thread can set tvStatus; on timeout the empty
        // string comes back and the assertion fails.
        for (int i = 0; i < 100 && form.tvStatus.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return form.tvStatus.getText().toString();
    }

    @Test
    public void sendsFeedbackToTheServerAndReportsServerDown() throws Exception {
        // createTempFile only reserves a unique name; deleting the file leaves the path free, so
        // the bytes read below are only what the server wrote.
        File stored = File.createTempFile("feedback", ".jsonl");
        stored.delete();
        System.setProperty("standin.feedback", stored.getPath());
        StandInServer server = StandInServer.start(0);
        // Set after start because url needs the running server, and before the activity is built.
        System.setProperty("feedback.api", server.url("api"));

        ContactUsActivity form = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_title)).setText("Scores late");
        ((EditText) form.findViewById(R.id.et_description)).setText("Live score & overs lag a minute");
        try {
            assertEquals(form.getString(R.string.feedback_sent), send(form));
        } finally {
            // Stopped in finally so the server never outlives a failed first send; the second send
            // below depends on it being down.
            server.stop();
        }
        String line = new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8);
        assertTrue(line, line.contains("\"title\":\"Scores late\"") && line.contains("\"description\":\"Live score & overs lag a minute\"")
                && line.contains("\"package_name\":\"talrito.cricketscore.cricketapp\""));

        // The same form, with the server now gone, must report feedback_not_sent.
        assertEquals(form.getString(R.string.feedback_not_sent), send(form));
        stored.delete();
    }
}
