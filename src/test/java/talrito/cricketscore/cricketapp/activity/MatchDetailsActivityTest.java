/*
 * Exercises MatchDetailsActivity and its four tabs (indexes 0 to 3: live, overs, highlights,
 * scorecard) under Robolectric against the SharedStandIn server at BaseUrl.BASE_URL. Most tests
 * open the first fixture of one list through open, sometimes rewriting its MATCHDATA JSON first.
 * They then wait on the fragments' static updatelistiem lists or on views while the main looper
 * runs. Tests needing other data copy the server's data directory with an edited comments.json and
 * restart the server on it, restoring SharedStandIn.DATA in finally so later tests see the
 * original data. Two tests bind the commentary adapters directly to check that a reused view
 * holder is cleared.
 */
package talrito.cricketscore.cricketapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import standin.SharedStandIn;
import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.adapter.CommentaryDetailsAdapter;
import talrito.cricketscore.cricketapp.adapter.OverCommentaryAdapter;
import talrito.cricketscore.cricketapp.fragments.HighlightsFragment;
import talrito.cricketscore.cricketapp.fragments.LiveInfoFragment;
import talrito.cricketscore.cricketapp.fragments.OversInfoFragment;
import talrito.cricketscore.cricketapp.interfaces.APIService;
import talrito.cricketscore.cricketapp.interfaces.BaseUrl;
import talrito.cricketscore.cricketapp.model.CommentaryModel;
import talrito.cricketscore.cricketapp.model.MatchesModel;

@RunWith(RobolectricTestRunner.class)
public class MatchDetailsActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test of the class; PlayerDetailsActivityTest calls this method too,
        // so both classes get the server the same way.
        SharedStandIn.get();
    }

    static APIService api() {
        // Uses the app's own APIService and base URL, so the test reads the same match lists the
        // activity will fetch.
        return new Retrofit.Builder().baseUrl(BaseUrl.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(APIService.class);
    }

    /** Opens the first fixture of one list with the extras a tapped match row sends. */
    private MatchDetailsActivity open(String status, int tab) throws Exception {
        // The identity operator passes MATCHDATA through unchanged.
        return open(status, tab, json -> json);
    }

    private MatchDetailsActivity open(String status, int tab, UnaryOperator<String> matchdata) throws Exception {
        MatchesModel model = api().getCategories(12, 12, 12).execute().body();
        // Any status other than "InPlay" or "Prematch" falls through to the completed list, so
        // "Completed" is only a readable label.
        ArrayList<MatchesModel.Datas> list = status.equals("InPlay") ? model.getInProgressFixtures()
                : status.equals("Prematch") ? model.getUpcomingFixtures() : model.getCompletedFixtures();
        // The whole list goes as a Parcelable extra, while MATCHDATA is the Gson JSON of entry 0
        // after matchdata has edited it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailsActivity.class)
                .putParcelableArrayListExtra("MATCHDETAILS", list)
                .putExtra("POSITION", 0)
                .putExtra("MATCHDATA", matchdata.apply(new Gson().toJson(list.get(0))));
        MatchDetailsActivity activity = Robolectric.buildActivity(MatchDetailsActivity.class, intent).setup().get();
        // Selecting the tab and then idling lets the chosen fragment attach and send its first
        // request before the caller starts waiting. getTabAt returns null for an index without a
        // tab, which fails here.
        activity.tabLayout.getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String lastComment(CommentaryModel.Innings.Overs.Balls ball) {
        // Takes the last comment of the ball as its text; a ball with an empty comment list throws
        // IndexOutOfBoundsException.
        return ball.getComments().get(ball.getComments().size() - 1).getMessage();
    }

    @Test
    public void liveShowsHeaderAndNewestOversThenOlderOnesAtTheEnd() throws Exception {
        MatchDetailsActivity a = open("InPlay", 0);
        // The first live page holds five overs, newest first, so index 0 is over 8.
        SharedStandIn.waitFor(() -> LiveInfoFragment.updatelistiem.size() == 5);
        assertEquals("ENG", text(a.getWindow().getDecorView(), R.id.tv_country_inning1));
        assertEquals("1st Inn", text(a.getWindow().getDecorView(), R.id.tv_inning1));
        assertEquals("47-1 (8)", text(a.getWindow().getDecorView(), R.id.tv_score));
        assertEquals(8, LiveInfoFragment.updatelistiem.get(0).getOverNumber());

        RecyclerView rv = a.findViewById(R.id.rv_commentry);
        // Showing row 4, the last loaded row, triggers load more. It must append overs 3, 2 and 1,
        // so the list grows from 5 to 8 with over 1 at index 7.
        rv.scrollToPosition(4);
        SharedStandIn.waitFor(() -> LiveInfoFragment.updatelistiem.size() == 8);
        assertEquals(1, LiveInfoFragment.updatelistiem.get(7).getOverNumber());
    }

    @Test
    public void headerKeepsTheFirstInningsScoreWhenTheAwaySideBattedFirst() throws Exception {
        // Swapping HomeTeam and AwayTeam makes the away side the one that batted first. Innings 3
        // is removed before 2 so the second removal still hits the intended element, leaving two
        // innings.
        MatchDetailsActivity a = open("Completed", 0, json -> {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            JsonElement home = o.remove("HomeTeam");
            o.add("HomeTeam", o.remove("AwayTeam"));
            o.add("AwayTeam", home);
            JsonArray innings = o.getAsJsonArray("Innings");
            innings.remove(3);
            innings.remove(2);
            return o.toString();
        });
        View v = a.getWindow().getDecorView();
        // The first slot must follow the innings order rather than the home team: AUS with 320-10
        // from 98 overs, and IND in the second slot.
        assertEquals("AUS", text(v, R.id.tv_country_inning1));
        assertEquals("320-10 (98)", text(v, R.id.tv_inning1));
        assertEquals("IND", text(v, R.id.tv_country_name));
        assertEquals("2nd Inn", text(v, R.id.tv_inning2));
    }

    @Test
    public void oversListsEveryOverOfEveryInningsWithItsBalls() throws Exception {
        MatchDetailsActivity a = open("Completed", 1);
        // The completed fixture's Overs tab shows four overs, and each row's nested rv_commentry
        // must list six balls.
        SharedStandIn.waitFor(() -> OversInfoFragment.updatelistiem.size() == 4);
        RecyclerView rv = a.findViewById(R.id.rv_commentry);
        for (int i = 0; i < 4; i++) {
            // Scrolling and idling 50 ms lays out row i first; findViewHolderForAdapterPosition
            // returns null for a row that is not laid out.
            rv.scrollToPosition(i);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            RecyclerView balls = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rv_commentry);
            assertEquals(6, balls.getAdapter().getItemCount());
        }
    }

    @Test
    public void highlightsShowOnlyTheChosenKindOfTheChosenInnings() throws Exception {
        MatchDetailsActivity a = open("Completed", 2);
        HighlightsFragment f = highlights(a);
        ((Spinner) a.findViewById(R.id.spinner_highlights)).setSelection(1);
        ((Spinner) a.findViewById(R.id.spinner_country)).setSelection(0);
        SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() == 1
                && lastComment(HighlightsFragment.updatelistiem.get(0).getBalls().get(0)).contains("SIX!"));
        assertEquals("Bumrah to Finch, SIX! Into the stands.",
                lastComment(HighlightsFragment.updatelistiem.get(0).getBalls().get(0)));

        ((Spinner) a.findViewById(R.id.spinner_country)).setSelection(3);
        SharedStandIn.waitFor(() -> lastComment(HighlightsFragment.updatelistiem.get(0).getBalls().get(0)).contains("Rahul"));
        assertEquals(1, HighlightsFragment.updatelistiem.get(0).getBalls().size());
        assertEquals("Cummins to Rahul, SIX! Over long-on.",
                lastComment(HighlightsFragment.updatelistiem.get(0).getBalls().get(0)));
    }

    @Test
    public void scorecardShowsEachInningsWithNamesAndOpensThePlayer() throws Exception {
        MatchDetailsActivity a = open("Completed", 3);
        RecyclerView rv = a.findViewById(R.id.rv_team_details);
        // Waits until at least one innings block is laid out. There are four blocks, each with
        // batting, bowling and wickets lists; row 0 of each list is checked.
        SharedStandIn.waitFor(() -> rv.getChildCount() > 0);
        assertEquals("Australia won by 90 runs", text(a.getWindow().getDecorView(), R.id.tv_status));
        assertEquals(4, rv.getAdapter().getItemCount());
        View block = rv.getChildAt(0);
        RecyclerView batting = block.findViewById(R.id.rv_batsman);
        assertEquals("David Warner", text(batting.getChildAt(0), R.id.tv_batsman));
        assertEquals("112", text(batting.getChildAt(0), R.id.tv_run));
        assertEquals("Jasprit Bumrah", text(((RecyclerView) block.findViewById(R.id.rv_bowler)).getChildAt(0), R.id.tv_batsman));
        assertEquals("Aaron Finch", text(((RecyclerView) block.findViewById(R.id.rv_wickets)).getChildAt(0), R.id.tv_batsman));

        // The click must start PlayerDetailsActivity with PLAYER_ID 1001. getNextStartedActivity
        // reads the intent Robolectric recorded for that start.
        batting.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getIntExtra("PLAYER_ID", 0));
    }

    @Test
    public void scorecardWithoutServerShowsNoInternet() throws Exception {
        // Opening on tab 0 delays the scorecard request until after the server is stopped. The
        // server is restarted on DATA in finally so later tests still find it.
        MatchDetailsActivity a = open("Completed", 0);
        SharedStandIn.stop();
        try {
            a.tabLayout.getTabAt(3).select();
            SharedStandIn.waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_no_records).equals(a.getString(R.string.no_internet_connection)));
        } finally {
            SharedStandIn.restart(SharedStandIn.DATA);
        }
    }

    @Test
    public void upcomingShowsStartTimeAndNotStarted() throws Exception {
        MatchDetailsActivity a = open("Prematch", 0);
        // tv_upcoming_status is filled after the fetch answers. ll1 must be GONE for a match not
        // yet started, and the Overs tab must show no_started.
        SharedStandIn.waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_upcoming_status).startsWith("Starts on "));
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_upcoming_status).endsWith("Match starts at 10:00"));
        assertEquals(View.GONE, a.findViewById(R.id.ll1).getVisibility());

        a.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.no_started), text(a.getWindow().getDecorView(), R.id.tv_no_records));
    }

    @Test
    public void recycledBallRowDropsTheBadgeOfTheBallShownBefore() {
        // Two balls, a four and then a single, are bound in turn to one holder. The second bind
        // must clear the "4" badge's text and background; otherwise a recycled row would keep the
        // previous ball's badge.
        ArrayList<CommentaryModel.Innings.Overs.Balls> balls = new Gson().fromJson(
                "[{\"ballNumber\":2,\"comments\":[{\"message\":\"Bumrah to Warner, FOUR! Through the gap.\"}]},"
                        + "{\"ballNumber\":3,\"comments\":[{\"message\":\"Bumrah to Warner, 1 run.\"}]}]",
                new TypeToken<ArrayList<CommentaryModel.Innings.Overs.Balls>>() {}.getType());
        // Robolectric's application context and a bare FrameLayout parent are enough to inflate
        // and bind a row without any activity.
        CommentaryDetailsAdapter adapter = new CommentaryDetailsAdapter(RuntimeEnvironment.getApplication(), balls, 1);
        CommentaryDetailsAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("4", holder.tv_extra.getText().toString());
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Bumrah to Warner, 1 run.", holder.tv_commentry.getText().toString());
        assertEquals("", holder.tv_extra.getText().toString());
        assertNull(holder.tv_extra.getBackground());
    }

    @Test
    public void recycledOverRowDropsTheSummaryOfTheOverShownBefore() {
        ArrayList<CommentaryModel.Innings.Overs> overs = new Gson().fromJson(
                "[{\"overNumber\":1,\"totalRuns\":4,\"balls\":[{\"ballNumber\":1,\"comments\":[{\"message\":\"Bumrah to Warner, FOUR! Through the gap.\"}]}]},"
                        + "{\"overNumber\":2,\"totalRuns\":0,\"balls\":[]},"
                        + "{\"overNumber\":3,\"totalRuns\":0,\"balls\":[{\"ballNumber\":1,\"comments\":[{\"message\":\"Dot ball\"}]}]}]",
                new TypeToken<ArrayList<CommentaryModel.Innings.Overs>>() {}.getType());
        OverCommentaryAdapter adapter = new OverCommentaryAdapter(RuntimeEnvironment.getApplication(), overs);
        OverCommentaryAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Each round binds over 1 and then a row with 0 runs: over 2 without balls, or over 3 with
        // a dot ball. The expected comment drops the message's final full stop.
        for (int next : new int[]{1, 2}) {
            adapter.onBindViewHolder(holder, 0);
            assertEquals("Bumrah to Warner, FOUR! Through the gap", holder.tv_comment.getText().toString());
            adapter.onBindViewHolder(holder, next);
            // Positions are 0-based while overs count from 1: position 1 shows "Ov 2", position 2
            // shows "Ov 3".
            assertEquals("Ov " + (next + 1) + "\n\n0 runs", holder.tv_overs_runs.getText().toString());
            assertEquals("", holder.tv_comment.getText().toString());
        }
    }

    @Test
    public void liveWithoutInningsInTheMatchDataStillFetches() throws Exception {
        // MATCHDATA without Innings must still let the live tab fetch and finish, seen when the
        // progress bar mypb turns GONE.
        MatchDetailsActivity a = open("Prematch", 0, json -> {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            o.remove("Innings");
            return o.toString();
        });
        SharedStandIn.waitFor(() -> a.findViewById(R.id.mypb).getVisibility() == View.GONE);
    }

    @Test
    public void liveLoadMoreAfterARefreshAppendsEachOlderOverOnce() throws Exception {
        MatchDetailsActivity a = open("InPlay", 0);
        SharedStandIn.waitFor(() -> LiveInfoFragment.updatelistiem.size() == 5);
        // Advancing the looper clock 20 seconds runs a refresh; the list must come back to five
        // rows, not grow.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        SharedStandIn.waitFor(() -> LiveInfoFragment.updatelistiem.size() == 5);

        RecyclerView rv = a.findViewById(R.id.rv_commentry);
        rv.scrollToPosition(4);
        SharedStandIn.waitFor(() -> LiveInfoFragment.updatelistiem.size() == 8);

        // Returns to the top and then jumps to the last row, index 7. Forty rounds of a 100 ms
        // looper advance plus a 20 ms real sleep give any further page time to answer. Size 8 with
        // over 1 last shows no over was appended twice.
        rv.scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        rv.scrollToPosition(7);
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(8, LiveInfoFragment.updatelistiem.size());
        assertEquals(1, LiveInfoFragment.updatelistiem.get(7).getOverNumber());
    }

    @Test
    public void upcomingStartTimeIsTheServersUtcTimeInTheDevicesZone() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The JVM-wide default zone becomes Asia/Kolkata (UTC+5:30) and is restored in finally. A
        // UTC start of 10:00 plus 5:30 gives the asserted 03:30 PM.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            MatchDetailsActivity a = open("Prematch", 0);
            SharedStandIn.waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_upcoming_status).startsWith("Starts on "));
            assertTrue(text(a.getWindow().getDecorView(), R.id.tv_upcoming_status).startsWith("Starts on Wed, Nov 9 03:30 PM"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void liveRefreshesAgainAfterTheScreenIsPausedAndResumed() throws Exception {
        MatchDetailsActivity a = open("InPlay", 0);
        SharedStandIn.waitFor(() -> LiveInfoFragment.updatelistiem.size() == 5);
        pauseAndResume(a);
        TextView score = a.findViewById(R.id.tv_score);
        // Blanking the score means the wait below passes only when a refresh after the resume
        // rewrites it.
        score.setText("");
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        SharedStandIn.waitFor(() -> score.getText().toString().equals("47-1 (8)"));
    }

    /** Pauses and resumes the shown tab, as leaving the app and coming back does. */
    private static void pauseAndResume(MatchDetailsActivity a) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.details_container);
        // Capping the fragment at STARTED pauses it and RESUMED resumes it. commitNow applies each
        // step at once, so both callbacks have run when the method returns.
        a.getSupportFragmentManager().beginTransaction().setMaxLifecycle(f, Lifecycle.State.STARTED).commitNow();
        a.getSupportFragmentManager().beginTransaction().setMaxLifecycle(f, Lifecycle.State.RESUMED).commitNow();
    }

    /** A copy of the stand-in's data whose commentary file has gone through edit. */
    private static File dataWithComments(java.util.function.Consumer<JsonArray> edit) throws Exception {
        // Every data file is copied into a new temp directory so edits never touch
        // SharedStandIn.DATA. The new directory also keeps Files.copy, which fails on an existing
        // target, from clashing.
        File dir = Files.createTempDirectory("data").toFile();
        for (File data : SharedStandIn.DATA.listFiles()) {
            Files.copy(data.toPath(), new File(dir, data.getName()).toPath());
        }
        File file = new File(dir, "comments.json");
        JsonArray comments = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        edit.accept(comments);
        Files.write(file.toPath(), comments.toString().getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    /** The sample data with the in-play fixture's innings bowled on to the given over. */
    private static File inPlayOvers(int count) throws Exception {
        return dataWithComments(comments -> {
            for (JsonElement inning : comments) {
                // Only fixture 102's innings grow. New overs from size+1 up to count are added;
                // for example, 8 overs with count 13 gain overs 9 to 13. deepCopy gives each added
                // over its own object, so setting one overNumber does not renumber the others.
                if (inning.getAsJsonObject().get("fixtureId").getAsInt() == 102) {
                    JsonArray overs = inning.getAsJsonObject().getAsJsonArray("overs");
                    for (int n = overs.size() + 1; n <= count; n++) {
                        JsonObject over = overs.get(0).getAsJsonObject().deepCopy();
                        over.addProperty("overNumber", n);
                        overs.add(over);
                    }
                }
            }
        });
    }

    private static int scrollListeners(RecyclerView rv) throws Exception {
        // Reads RecyclerView's private mScrollListeners list by reflection to count attached
        // scroll listeners; this depends on that field name in the RecyclerView library.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(rv)).size();
    }

    @Test
    public void oversPollAgainAfterTheScreenPausesAndResumes() throws Exception {
        MatchDetailsActivity a = open("InPlay", 1);
        // The in-play Overs tab starts with 8 overs. After the pause and resume the server serves
        // 13 overs, and a 20-second looper run must poll again, showing ten rows with over 13
        // first.
        SharedStandIn.waitFor(() -> OversInfoFragment.updatelistiem.size() == 8);
        pauseAndResume(a);
        try {
            SharedStandIn.restart(inPlayOvers(13));
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
            SharedStandIn.waitFor(() -> OversInfoFragment.updatelistiem.size() == 10);
            assertEquals(13, OversInfoFragment.updatelistiem.get(0).getOverNumber());
        } finally {
            SharedStandIn.restart(SharedStandIn.DATA);
        }
    }

    @Test
    public void oversLoadMoreInsertsTheOlderOversOnceWithOneListener() throws Exception {
        SharedStandIn.restart(inPlayOvers(13));
        try {
            MatchDetailsActivity a = open("InPlay", 1);
            OversInfoFragment f = (OversInfoFragment) a.getSupportFragmentManager().findFragmentById(R.id.details_container);
            SharedStandIn.waitFor(() -> OversInfoFragment.updatelistiem.size() == 10 && !f.isFetching);
            RecyclerView rv = f.rv_commentry;
            // The listener count taken before a refresh cycle must be unchanged after it, so a
            // refresh does not attach another scroll listener.
            int listeners = scrollListeners(rv);
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
            SharedStandIn.waitFor(() -> !f.isFetching);
            assertEquals(listeners, scrollListeners(rv));

            // Single-element arrays act as counters because the anonymous observer can only
            // capture effectively final locals.
            int[] inserted = {0}, changed = {0};
            rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    inserted[0] += itemCount;
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    changed[0] += itemCount;
                }
            });
            // Row 9 is the last of the first ten, overs 13 to 4. Reaching it must insert exactly
            // overs 3, 2 and 1, giving three inserted rows and no changed ones, so existing rows
            // are not rebound.
            rv.scrollToPosition(9);
            SharedStandIn.waitFor(() -> OversInfoFragment.updatelistiem.size() == 13 && !f.isLoading);
            assertEquals(3, inserted[0]);
            assertEquals(0, changed[0]);

            // Reaching over 1 at row 12 starts another load (isLoading is true), but it must add
            // nothing: the size stays 13 with over 1 last.
            rv.scrollToPosition(12);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            assertTrue(f.isLoading);
            SharedStandIn.waitFor(() -> !f.isLoading);
            assertEquals(13, OversInfoFragment.updatelistiem.size());
            assertEquals(1, OversInfoFragment.updatelistiem.get(12).getOverNumber());
        } finally {
            SharedStandIn.restart(SharedStandIn.DATA);
        }
    }

    @Test
    public void oversOfAMatchWithoutItsVenueDoNotCrashNorLeaveTheProgressBarUp() throws Exception {
        MatchDetailsActivity a = open("Completed", 0);
        JsonObject o = JsonParser.parseString(a.getIntent().getStringExtra("MATCHDATA")).getAsJsonObject();
        o.remove("Venue");
        OversInfoFragment.getInstance(o.toString(), a.getIntent().getParcelableArrayListExtra("MATCHDETAILS"), 0);
        a.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        // After switching to the Overs tab and advancing the looper 20 seconds, mypb must be
        // hidden.
        assertEquals(View.GONE, a.findViewById(R.id.mypb).getVisibility());
    }

    @Test
    public void highlightsPageEachOlderOverOnceAndOnlyIntoItsOwnInnings() throws Exception {
        // The server now also serves innings 2 of fixture 101, with a four in each of 20 overs.
        SharedStandIn.restart(foursInInnings2(20));
        try {
            MatchDetailsActivity a = open("Completed", 2);
            HighlightsFragment f = showInnings2(a);
            RecyclerView rv = a.findViewById(R.id.rv_commentry);
            // Showing row 4 of the first five overs loads a page of ten, giving 15 rows.
            rv.scrollToPosition(4);
            SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() == 15 && !f.isLoading);

            // Innings 4 ends at over 1, so it has no older page: innings 2's paging must not fill it.
            ((Spinner) a.findViewById(R.id.spinner_country)).setSelection(3);
            // After switching to innings position 3, the 2500 ms idle gives any late innings 2
            // page time to land. The list must stay at two rows, with Starc's four second.
            SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() == 2 && !f.isFetching);
            idle(2500);
            assertEquals(2, HighlightsFragment.updatelistiem.size());
            assertEquals("Starc to Rohit, FOUR! Flicked fine.",
                    lastComment(HighlightsFragment.updatelistiem.get(1).getBalls().get(0)));

            ((Spinner) a.findViewById(R.id.spinner_country)).setSelection(1);
            // Going back to innings 2 restarts at five rows. The observer is registered after that
            // refresh, so it counts only paged inserts: 10 and then 5, which makes 15.
            SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() == 5 && !f.isFetching);
            int[] inserted = {0};
            rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    inserted[0] += itemCount;
                }
            });
            rv.scrollToPosition(4);
            SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() == 15 && !f.isLoading);
            rv.scrollToPosition(14);
            // Waiting for at least 20 rows, then idling and checking exactly 20, catches a page
            // added twice. The loop requires overs 20 down to 1, each once.
            SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() >= 20 && !f.isLoading);
            idle(2500);
            assertEquals(20, HighlightsFragment.updatelistiem.size());
            for (int i = 0; i < 20; i++) {
                assertEquals(20 - i, HighlightsFragment.updatelistiem.get(i).getOverNumber());
            }
            assertEquals(15, inserted[0]);
        } finally {
            SharedStandIn.restart(SharedStandIn.DATA);
        }
    }

    @Test
    public void highlightsPageAgainAfterAPageFailedOrCameBackWithoutBody() throws Exception {
        // The same directory is reused so each restart serves identical edited data.
        File data = foursInInnings2(20);
        SharedStandIn.restart(data);
        try {
            MatchDetailsActivity a = open("Completed", 2);
            HighlightsFragment f = showInnings2(a);
            RecyclerView rv = a.findViewById(R.id.rv_commentry);
            rv.scrollToPosition(4);
            SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() == 15 && !f.isLoading);
            // With the server stopped, the next page fails and shows no_internet_connection. After
            // a restart, a 20-second looper run must refresh back to five visible rows, and paging
            // must again reach 15, so a failed page leaves no load stuck.
            SharedStandIn.stop();
            rv.scrollToPosition(14);
            SharedStandIn.waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_no_records).equals(a.getString(R.string.no_internet_connection)));
            SharedStandIn.restart(data);
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
            SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() == 5 && rv.getVisibility() == View.VISIBLE);
            rv.scrollToPosition(4);
            SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() == 15 && !f.isLoading);

            // The stand-in's own data has no innings 2: the next page answers 404 without a body.
            SharedStandIn.restart(SharedStandIn.DATA);
            rv.scrollToPosition(14);
            // Gives the body-less 404 page time to be handled before the edited data returns and
            // paging is tried again.
            idle(3000);
            SharedStandIn.restart(data);
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
            SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() == 5);
            rv.scrollToPosition(4);
            SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() == 15);
        } finally {
            SharedStandIn.restart(SharedStandIn.DATA);
        }
    }

    @Test
    public void highlightsRefreshWithoutBodyTakesTheOldRowsOffTheList() throws Exception {
        MatchDetailsActivity a = open("Completed", 2);
        HighlightsFragment f = highlights(a);
        RecyclerView rv = a.findViewById(R.id.rv_commentry);
        ((Spinner) a.findViewById(R.id.spinner_country)).setSelection(3);
        // Waits for laid-out children as well as the list, so the later zero-children check
        // compares against rows that were actually shown.
        SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() == 2 && rv.getChildCount() == 2);

        // The stand-in has no innings 3 and answers 404 without a body.
        ((Spinner) a.findViewById(R.id.spinner_country)).setSelection(2);
        // A refresh answered by a 404 without a body must empty the static list and remove every
        // shown row.
        SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.isEmpty() && !f.isFetching);
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void highlightsKeepRefreshingAfterPauseAndResume() throws Exception {
        MatchDetailsActivity a = open("Completed", 2);
        HighlightsFragment f = highlights(a);
        ((Spinner) a.findViewById(R.id.spinner_country)).setSelection(3);
        SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() == 2 && !f.isFetching);
        // After the pause and resume the server is stopped. The next timed refresh must still run
        // and fail, showing no_internet_connection, which proves refreshing continued after the
        // resume.
        pauseAndResume(a);
        SharedStandIn.stop();
        try {
            ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
            SharedStandIn.waitFor(() -> text(a.getWindow().getDecorView(), R.id.tv_no_records).equals(a.getString(R.string.no_internet_connection)));
        } finally {
            SharedStandIn.restart(SharedStandIn.DATA);
        }
    }

    /** The Highlights tab once its first fetch has answered. */
    private static HighlightsFragment highlights(MatchDetailsActivity a) throws Exception {
        HighlightsFragment f = (HighlightsFragment) a.getSupportFragmentManager().findFragmentById(R.id.details_container);
        // Waits until isFetching is false, which here marks the first answer as handled.
        SharedStandIn.waitFor(() -> !f.isFetching);
        return f;
    }

    /** Waits for the first fetch, then picks innings 2 and waits for its first five overs. */
    private static HighlightsFragment showInnings2(MatchDetailsActivity a) throws Exception {
        HighlightsFragment f = highlights(a);
        ((Spinner) a.findViewById(R.id.spinner_country)).setSelection(1);
        SharedStandIn.waitFor(() -> HighlightsFragment.updatelistiem.size() == 5 && !f.isFetching);
        return f;
    }

    /** Runs the main looper for about millis of its clock, letting the app's answers arrive. */
    private static void idle(int millis) throws InterruptedException {
        // Runs millis / 50 rounds, each advancing the looper 50 ms and sleeping 20 ms of real time
        // so network threads can answer. idle(2500) is 50 rounds; integer division drops any
        // remainder, so idle(120) advances only 100 ms.
        for (int i = 0; i < millis / 50; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The stand-in's data plus innings 2 of fixture 101, with one four in each of its overs 1 to count. */
    private static File foursInInnings2(int count) throws Exception {
        return dataWithComments(innings -> {
            JsonArray overs = new JsonArray();
            for (int n = 1; n <= count; n++) {
                // The unquoted keys and single quotes parse because JsonParser.parseString reads
                // leniently. Each over holds one ball of 4 runs by batter 2001 off bowler 1011,
                // with the message "FOUR in over n".
                overs.add(JsonParser.parseString("{overNumber: " + n + ", balls: [{ballNumber: 1, runs: 4, runsScored: 4,"
                        + " battingPlayerId: 2001, bowlerPlayerId: 1011, comments: [{commentTypeId: four,"
                        + " message: 'FOUR in over " + n + "', overNumber: " + n + "}]}]}"));
            }
            // The new innings is appended to the existing commentary array, so the other fixtures'
            // innings stay as they were.
            JsonObject inning = JsonParser.parseString("{fixtureId: 101, inningNumber: 2, battingTeamId: 2, bowlingTeamId: 1}").getAsJsonObject();
            inning.add("overs", overs);
            innings.add(inning);
        });
    }
}
