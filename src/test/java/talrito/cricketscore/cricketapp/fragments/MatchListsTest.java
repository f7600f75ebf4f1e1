/*
 * Robolectric tests of MainActivity's recent and upcoming match lists, fed from the fixtures.json
 * that SharedStandIn is started with. showTab builds MainActivity, selects a bottom-navigation
 * item and idles the looper. firstRow then waits until the RecyclerView has a child. Tests read
 * row texts by view id and point SharedStandIn at a temp folder or stop it to reach the empty and
 * offline states. They send touch events by hand to check the details intent. MainActivity.click
 * is reset before each test and SharedStandIn is restarted with DATA after each, so every test
 * starts from the same sample data.
 */
package talrito.cricketscore.cricketapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import standin.SharedStandIn;
import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.activity.MainActivity;
import talrito.cricketscore.cricketapp.activity.MatchDetailsActivity;
import talrito.cricketscore.cricketapp.adapter.MatchAdapter;
import talrito.cricketscore.cricketapp.model.MatchesModel;

@RunWith(RobolectricTestRunner.class)
public class MatchListsTest {

    /**
     * Holds the empty fixture file for emptyListsShowTheirText; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void server() throws Exception {
        // Started once per class, before any activity is built.
        SharedStandIn.get();
    }

    @Before
    public void resetClicks() {
        // click is static, so without this reset one test's taps would carry into the next. The
        // first-tap delay in tapOpensDetails… expects it at 0.
        MainActivity.click = 0;
    }

    @After
    public void sampleData() throws Exception {
        // Undoes tests that stopped SharedStandIn or pointed it at a temp folder.
        SharedStandIn.restart(SharedStandIn.DATA);
    }

    private static View firstRow(MainActivity main) throws InterruptedException {
        RecyclerView rv = main.findViewById(R.id.rv_match);
        // Rows appear only after the load completes, so the child count is polled rather than read
        // at once.
        SharedStandIn.waitFor(() -> rv.getChildCount() > 0);
        return rv.getChildAt(0);
    }

    private static String text(View parent, int id) {
        // The cast assumes the id names a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static MainActivity showTab(int item) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setSelectedItemId switches the shown tab; the idle runs the resulting main-thread work
        // before the caller reads views.
        main.navigation.setSelectedItemId(item);
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void recentListsCompletedFixturesWithScoresResultAndSeries() throws Exception {
        MainActivity main = showTab(R.id.navigation_recent);
        View row = firstRow(main);
        assertEquals("Recent Matches", text(main.getWindow().getDecorView(), R.id.tv_matches));
        // The sample data holds exactly one completed fixture; the upcoming tab likewise expects
        // one.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_match)).getAdapter().getItemCount());
        assertEquals("AUS", text(row, R.id.country1_name));
        assertEquals("320-10", text(row, R.id.country1_score1));
        // Second-innings scores carry their " & " prefix in the text itself.
        assertEquals(" & 210-6", text(row, R.id.country1_score2));
        assertEquals("IND", text(row, R.id.country2_name));
        assertEquals("250-10", text(row, R.id.country2_score1));
        assertEquals(" & 190-10", text(row, R.id.country2_score2));
        assertEquals("Australia won by 90 runs", text(row, R.id.match_result));
        assertEquals("Test Series 1st Test", text(row, R.id.series_name));
    }

    @Test
    public void upcomingListsUpcomingFixtures() throws Exception {
        MainActivity main = showTab(R.id.navigation_upcoming);
        View row = firstRow(main);
        assertEquals("Upcoming Matches", text(main.getWindow().getDecorView(), R.id.tv_matches));
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_match)).getAdapter().getItemCount());
        assertEquals("ENG", text(row, R.id.country1_name));
        assertEquals("NZ", text(row, R.id.country2_name));
        // An upcoming match leaves its score fields empty.
        assertEquals("", text(row, R.id.country1_score1));
        assertEquals("ODI Series 3rd ODI", text(row, R.id.series_name));
    }

    @Test
    public void emptyListsShowTheirText() throws Exception {
        File dir = tmp.newFolder();
        // An empty JSON array gives both tabs zero matches.
        Files.write(new File(dir, "fixtures.json").toPath(), "[]".getBytes());
        SharedStandIn.restart(dir);
        // Each pair is a navigation item and the string resource its no-data text must equal.
        for (int[] tab : new int[][]{{R.id.navigation_recent, R.string.no_recent}, {R.id.navigation_upcoming, R.string.no_upcoming}}) {
            MainActivity main = showTab(tab[0]);
            TextView noData = main.findViewById(R.id.tv_no_data);
            SharedStandIn.waitFor(() -> noData.getVisibility() == View.VISIBLE);
            assertEquals(main.getString(tab[1]), noData.getText().toString());
        }
    }

    @Test
    public void offlinePanelThenTryAgainReloads() throws Exception {
        // Stopping SharedStandIn before the activity starts makes the first load fail, which must
        // show the ll_no_wifi panel.
        SharedStandIn.stop();
        MainActivity main = showTab(R.id.navigation_recent);
        View offline = main.findViewById(R.id.ll_no_wifi);
        SharedStandIn.waitFor(() -> offline.getVisibility() == View.VISIBLE);

        // Once SharedStandIn is started again, try again must reload. firstRow returns only after
        // a row exists, and by then the panel must be gone.
        SharedStandIn.get();
        main.findViewById(R.id.btn_try_again).performClick();
        firstRow(main);
        assertEquals(View.GONE, offline.getVisibility());
    }

    /**
     * Sends a down event and then, 50 ms later, an up event at the row's centre through the
     * RecyclerView, as a finger would, rather than calling performClick on the row. getLeft and
     * getTop are relative to the RecyclerView, so a row at left 0, top 0 and 400 by 200 is tapped
     * at (200, 100).
     */
    private static void tap(RecyclerView rv, View row) {
        long t = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tapOpensDetailsWithTheThreeExtrasAfterTheAdDelayOnFirstClick() throws Exception {
        MainActivity main = showTab(R.id.navigation_recent);
        RecyclerView rv = main.findViewById(R.id.rv_match);
        View row = firstRow(main);

        tap(rv, row);
        // Nothing starts right after the first tap; 4000 ms of looper time then lets the delayed
        // start run.
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchDetailsActivity.class.getName(), details.getComponent().getClassName());
        // MATCHDETAILS carries the match list. Its first entry must be match 101 with four
        // innings, POSITION 0, and MATCHDATA the JSON text of the match.
        MatchesModel.Datas sent = details.<MatchesModel.Datas>getParcelableArrayListExtra("MATCHDETAILS").get(0);
        assertEquals(101, sent.getId());
        assertEquals(4, sent.getInnings().size());
        assertEquals(0, details.getIntExtra("POSITION", -1));
        assertTrue(details.getStringExtra("MATCHDATA").contains("\"HomeTeam\":{\"Id\":1,"));

        // On the second tap the details activity must start without any looper time passing.
        tap(rv, row);
        assertEquals(MatchDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recycledCardShowsOnlyTheNewMatchsScores() throws Exception {
        // Reads the sample fixtures straight from disk, without the activity or SharedStandIn's
        // serving.
        ArrayList<MatchesModel.Datas> matches = new Gson().fromJson(
                new String(Files.readAllBytes(new File(SharedStandIn.DATA, "fixtures.json").toPath())),
                new TypeToken<ArrayList<MatchesModel.Datas>>() {}.getType());
        MatchAdapter adapter = new MatchAdapter(RuntimeEnvironment.getApplication(), matches, "", 1);
        MatchAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding item 0 and then item 1 to one holder mimics recycling. Item 1 has only the score
        // 47-1, so the other three fields must be cleared rather than left with item 0's scores.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals("47-1", holder.country1_score1.getText().toString());
        assertEquals("", holder.country1_score2.getText().toString());
        assertEquals("", holder.country2_score1.getText().toString());
        assertEquals("", holder.country2_score2.getText().toString());
    }
}
