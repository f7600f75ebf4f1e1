/*
 * Shows one player's record in a match. It parses the scorecard JSON from the intent and finds the
 * name by PLAYER_ID. It then walks every innings, adding a formatted entry for each batting,
 * bowling and wicket record that carries that id. Entries are separated by blank lines, and when
 * nothing matches the no-record text is shown.
 */
package talrito.cricketscore.cricketapp.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.model.Scorecard;

/**
 * One player of a scorecard: the name and the figures each innings holds for them.
 */
public class PlayerDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_details);
        TextView tv_player_name = findViewById(R.id.tv_player_name);
        TextView tv_player_figures = findViewById(R.id.tv_player_figures);

        Scorecard scorecard = new Gson().fromJson(getIntent().getStringExtra("MATCHDATA"), Scorecard.class);
        // Defaults to 0 when the extra is missing, so only entries with id 0 would match.
        int playerId = getIntent().getIntExtra("PLAYER_ID", 0);

        // Does not stop at the first match, so with duplicate ids the last one's name is shown.
        // With no match, the name view keeps its layout text.
        for (Scorecard.Players player : scorecard.players) {
            if (player.id == playerId) {
                tv_player_name.setText(player.displayName);
            }
        }

        StringBuilder figures = new StringBuilder();
        for (Scorecard.Fixture.Innings innings : scorecard.getFixture().getInnings()) {
            for (Scorecard.Fixture.Innings.Batsman b : innings.batsmen) {
                if (b.playerId == playerId) {
                    figures.append(getString(R.string.player_batting, innings.inningNumber, b.runsScored,
                            b.ballsFaced, b.foursScored, b.sixesScored, b.strikeRate, b.dismissalText)).append("\n\n");
                }
            }
            for (Scorecard.Fixture.Innings.Bowlers b : innings.bowlers) {
                if (b.playerId == playerId) {
                    // With 3 overs and 4 balls this gives "3.4"; with 0 balls it gives just "3".
                    String overs = b.ballsBowled == 0 ? "" + b.oversBowled : b.oversBowled + "." + b.ballsBowled;
                    figures.append(getString(R.string.player_bowling, innings.inningNumber, overs,
                            b.maidensBowled, b.runsConceded, b.wicketsTaken, b.economy)).append("\n\n");
                }
            }
            for (Scorecard.Fixture.Innings.Wickets w : innings.wickets) {
                if (w.playerId == playerId) {
                    figures.append(getString(R.string.player_wicket, innings.inningNumber, w.runs, w.order,
                            w.overBallDisplay)).append("\n\n");
                }
            }
        }
        // trim drops the trailing blank lines left by the last append.
        tv_player_figures.setText(figures.length() == 0 ? getString(R.string.no_record) : figures.toString().trim());
    }
}
