/*
 * Checks that PlayerDetailsActivity, given a scorecard re-serialized as MATCHDATA and a PLAYER_ID,
 * shows the player's name and bowling figures. It reuses MatchDetailsActivityTest's server setup
 * and Retrofit client, so the scorecard comes from the same SharedStandIn data.
 */
package talrito.cricketscore.cricketapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talrito.cricketscore.cricketapp.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerDetailsActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Goes through the same SharedStandIn.get call as the match tests.
        MatchDetailsActivityTest.server();
    }

    @Test
    public void showsThePlayersNameAndFiguresFromTheScorecard() throws Exception {
        // Fetches fixture 101's scorecard and turns it back into JSON, the form the activity reads
        // from MATCHDATA.
        String scorecard = new Gson().toJson(MatchDetailsActivityTest.api().getScorecard(101, "eccn:true").execute().body());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerDetailsActivity.class)
                .putExtra("MATCHDATA", scorecard).putExtra("PLAYER_ID", 2011);
        PlayerDetailsActivity a = Robolectric.buildActivity(PlayerDetailsActivity.class, intent).setup().get();
        assertEquals("Jasprit Bumrah", ((TextView) a.findViewById(R.id.tv_player_name)).getText().toString());
        String figures = ((TextView) a.findViewById(R.id.tv_player_figures)).getText().toString();
        // Innings 1 must come first, innings 3 anywhere after it. Economy 2.77 treats 30.2 overs
        // as 30 and 2/6 overs: 84 / 30.33 = 2.77, whereas 84 / 30.2 would give 2.78.
        assertTrue(figures, figures.contains("Inning 3 bowling: 18 overs") && figures.startsWith("Inning 1 bowling: 30.2 overs, 8 maidens, 84 runs, 5 wickets, economy 2.77"));
    }
}
