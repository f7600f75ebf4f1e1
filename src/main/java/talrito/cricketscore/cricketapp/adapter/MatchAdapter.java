/*
 * Binds each match summary into a card with its game type, venue, series and match name, both
 * teams' short names and logos, the result text, and up to two scores per team. Scores are placed
 * by innings position: innings one and two fill a team's first score, and innings three and four
 * its second. Each innings goes to the home or away side by matching its batting team id against
 * the team ids. Logos load through Glide into the two image views. Any exception while binding is
 * printed, and the card fields after the failing step are left unset on that bind.
 */
package talrito.cricketscore.cricketapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.model.MatchesModel;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MyViewHolder> {

    public final int type;
    public final String amatchdata;
    /**
     * Context handed to Glide for every logo request.
     */
    public final Context acontext;
    public final ArrayList<MatchesModel.Datas> matchesModelArrayList;

    public MatchAdapter(Context context, ArrayList<MatchesModel.Datas> matchesModelArrayList,
                        String amatchdata, int type) {
        this.acontext = context;
        this.matchesModelArrayList = matchesModelArrayList;
        this.amatchdata = amatchdata;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return matchesModelArrayList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            MatchesModel.Datas matches = matchesModelArrayList.get(position);

            holder.match_vanue_type.setText(matches.getGameType());
            // The chained getters need the venue, both teams and the competition to be present; a
            // null anywhere throws and skips the rest of the card.
            holder.match_vanue.setText(matches.getVenue().getName());
            holder.country1_name.setText(matches.getHomeTeam().getShortName());

            // Glide fetches each logo off the main thread and sets it when ready, so this call
            // returns at once.
            Glide.with(acontext)
                    .load(matches.getHomeTeam().getLogoUrl())
                    .into(holder.country1_flag);
            Glide.with(acontext)
                    .load(matches.getAwayTeam().getLogoUrl())
                    .into(holder.country2_flag);


            // First two innings fill the first score, the third and fourth the second score. All
            // four are cleared first, so a recycled card keeps none of the previous match's scores.
            holder.country1_score1.setText("");
            holder.country1_score2.setText("");
            holder.country2_score1.setText("");
            holder.country2_score2.setText("");
            // Innings counts other than one to four, including an empty list, match no branch and
            // leave all four scores blank.
            if (matches.getInnings().size() == 1) {
                // An innings whose batting team id equals neither team's id is skipped, so neither
                // score changes for it.
                if (matches.getInnings().get(0).getBattingTeamId() == matches.getHomeTeam().getId()) {
                    // Score is runs then wickets: 245 runs for 7 wickets reads "245-7".
                    holder.country1_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(0).getRunsScored(),
                            matches.getInnings().get(0).getNumberOfWicketsFallen()));

                } else if (matches.getInnings().get(0).getBattingTeamId() == matches.getAwayTeam().getId()) {
                    holder.country2_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(0).getRunsScored(),
                            matches.getInnings().get(0).getNumberOfWicketsFallen()));
                }
            } else if (matches.getInnings().size() == 2) {
                // Innings one and two are applied in order to the first score slot, so if both
                // carry the same team id, the second overwrites the first.
                if (matches.getInnings().get(0).getBattingTeamId() == matches.getHomeTeam().getId()) {
                    holder.country1_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(0).getRunsScored(),
                            matches.getInnings().get(0).getNumberOfWicketsFallen()));

                } else if (matches.getInnings().get(0).getBattingTeamId() == matches.getAwayTeam().getId()) {
                    holder.country2_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(0).getRunsScored(),
                            matches.getInnings().get(0).getNumberOfWicketsFallen()));
                }
                if (matches.getInnings().get(1).getBattingTeamId() == matches.getHomeTeam().getId()) {
                    holder.country1_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(1).getRunsScored(),
                            matches.getInnings().get(1).getNumberOfWicketsFallen()));

                } else if (matches.getInnings().get(1).getBattingTeamId() == matches.getAwayTeam().getId()) {
                    holder.country2_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(1).getRunsScored(),
                            matches.getInnings().get(1).getNumberOfWicketsFallen()));
                }
            } else if (matches.getInnings().size() == 3) {
                // The first two innings fill the first score slots exactly as in the two-innings
                // case.
                if (matches.getInnings().get(0).getBattingTeamId() == matches.getHomeTeam().getId()) {
                    holder.country1_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(0).getRunsScored(),
                            matches.getInnings().get(0).getNumberOfWicketsFallen()));

                } else if (matches.getInnings().get(0).getBattingTeamId() == matches.getAwayTeam().getId()) {
                    holder.country2_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(0).getRunsScored(),
                            matches.getInnings().get(0).getNumberOfWicketsFallen()));
                }
                if (matches.getInnings().get(1).getBattingTeamId() == matches.getHomeTeam().getId()) {
                    holder.country1_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(1).getRunsScored(),
                            matches.getInnings().get(1).getNumberOfWicketsFallen()));

                } else if (matches.getInnings().get(1).getBattingTeamId() == matches.getAwayTeam().getId()) {
                    holder.country2_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(1).getRunsScored(),
                            matches.getInnings().get(1).getNumberOfWicketsFallen()));
                }
                // The third innings goes to the second score slot with an " & " prefix: a home
                // side at 250-10, then 120-4 shows "250-10" and " & 120-4".
                if (matches.getInnings().get(2).getBattingTeamId() == matches.getHomeTeam().getId()) {
                    holder.country1_score2.setText(String.format(" & %s-%s",
                            matches.getInnings().get(2).getRunsScored(),
                            matches.getInnings().get(2).getNumberOfWicketsFallen()));

                } else if (matches.getInnings().get(2).getBattingTeamId() == matches.getAwayTeam().getId()) {
                    holder.country2_score2.setText(String.format(" & %s-%s",
                            matches.getInnings().get(2).getRunsScored(),
                            matches.getInnings().get(2).getNumberOfWicketsFallen()));
                }
            } else if (matches.getInnings().size() == 4) {
                // Four innings repeat the same mapping, and the fourth overwrites the third in a
                // team's second score if both belong to the same team.
                if (matches.getInnings().get(0).getBattingTeamId() == matches.getHomeTeam().getId()) {
                    holder.country1_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(0).getRunsScored(),
                            matches.getInnings().get(0).getNumberOfWicketsFallen()));

                } else if (matches.getInnings().get(0).getBattingTeamId() == matches.getAwayTeam().getId()) {
                    holder.country2_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(0).getRunsScored(),
                            matches.getInnings().get(0).getNumberOfWicketsFallen()));
                }
                if (matches.getInnings().get(1).getBattingTeamId() == matches.getHomeTeam().getId()) {
                    holder.country1_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(1).getRunsScored(),
                            matches.getInnings().get(1).getNumberOfWicketsFallen()));

                } else if (matches.getInnings().get(1).getBattingTeamId() == matches.getAwayTeam().getId()) {
                    holder.country2_score1.setText(String.format("%s-%s",
                            matches.getInnings().get(1).getRunsScored(),
                            matches.getInnings().get(1).getNumberOfWicketsFallen()));
                }
                if (matches.getInnings().get(2).getBattingTeamId() == matches.getHomeTeam().getId()) {
                    holder.country1_score2.setText(String.format(" & %s-%s",
                            matches.getInnings().get(2).getRunsScored(),
                            matches.getInnings().get(2).getNumberOfWicketsFallen()));

                } else if (matches.getInnings().get(2).getBattingTeamId() == matches.getAwayTeam().getId()) {
                    holder.country2_score2.setText(String.format(" & %s-%s",
                            matches.getInnings().get(2).getRunsScored(),
                            matches.getInnings().get(2).getNumberOfWicketsFallen()));
                }
                // The fourth innings is written after the third, so the latest innings by a team
                // is the one shown in its second slot.
                if (matches.getInnings().get(3).getBattingTeamId() == matches.getHomeTeam().getId()) {
                    holder.country1_score2.setText(String.format(" & %s-%s",
                            matches.getInnings().get(3).getRunsScored(),
                            matches.getInnings().get(3).getNumberOfWicketsFallen()));

                } else if (matches.getInnings().get(3).getBattingTeamId() == matches.getAwayTeam().getId()) {
                    holder.country2_score2.setText(String.format(" & %s-%s",
                            matches.getInnings().get(3).getRunsScored(),
                            matches.getInnings().get(3).getNumberOfWicketsFallen()));
                }
            }
            // Away name, result and series are set after the scores, so an exception while reading
            // innings leaves these three unset on this bind.
            holder.country2_name.setText(matches.getAwayTeam().getShortName());
            holder.match_result.setText(matches.getResultText());
            // Competition name and match name are joined by a space: competition "Test Series"
            // with match "2nd Test" gives "Test Series 2nd Test".
            holder.series_name.setText(String.format("%s %s", matches.getCompetition().getName(), matches.getName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches each card itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matches, parent, false);
        return new MyViewHolder(itemView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once per inflated card and reused on every later bind, because RecyclerView
         * recycles holders instead of inflating new ones.
         */
        public final TextView match_vanue_type, series_name, match_vanue, country1_name, country1_score1, country1_score2,
                country2_name, country2_score1, country2_score2, match_result;
        public final ImageView country1_flag, country2_flag;

        public MyViewHolder(View view) {
            super(view);

            match_vanue_type = view.findViewById(R.id.match_vanue_type);
            series_name = view.findViewById(R.id.series_name);
            match_vanue = view.findViewById(R.id.match_vanue);
            country1_name = view.findViewById(R.id.country1_name);
            country1_score1 = view.findViewById(R.id.country1_score1);
            country1_score2 = view.findViewById(R.id.country1_score2);
            country2_name = view.findViewById(R.id.country2_name);
            country2_score1 = view.findViewById(R.id.country2_score1);
            country2_score2 = view.findViewById(R.id.country2_score2);
            match_result = view.findViewById(R.id.match_result);

            // Targets for the two Glide logo loads in onBindViewHolder.
            country1_flag = view.findViewById(R.id.country1_flag);
            country2_flag = view.findViewById(R.id.country2_flag);
        }
    }
}
