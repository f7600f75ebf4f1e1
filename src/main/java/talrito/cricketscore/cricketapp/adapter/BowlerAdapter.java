/*
 * Binds one bowler per row (overs, maidens, runs conceded, wickets and economy) into the batting
 * row layout. It resolves each name from the players array of the match JSON and opens
 * PlayerDetailsActivity with that JSON and the player ID when a row is tapped.
 */
package talrito.cricketscore.cricketapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.activity.PlayerDetailsActivity;
import talrito.cricketscore.cricketapp.model.Scorecard;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reuses the batting row layout for bowlers.
 */
public class BowlerAdapter extends RecyclerView.Adapter<BowlerAdapter.MyViewHolder> {

    public final Context acontext;
    public final ArrayList<Scorecard.Fixture.Innings.Bowlers> bowlersArrayList;
    /**
     * Raw match JSON, reparsed on every bind and forwarded unchanged on click.
     */
    public final String mmatchdata;


    public BowlerAdapter(Context context, ArrayList<Scorecard.Fixture.Innings.Bowlers> arrayList, String matchdata) {
        this.acontext = context;
        this.bowlersArrayList = arrayList;
        this.mmatchdata = matchdata;
    }

    @Override
    public int getItemCount() {
        return bowlersArrayList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {

            final Scorecard.Fixture.Innings.Bowlers data = bowlersArrayList.get(position);

            // Overs show as whole overs when no extra balls were bowled and as overs.balls
            // otherwise: 4 overs and 0 balls gives 4, while 3 overs and 2 balls gives 3.2.
            if (data.ballsBowled == 0) {
                holder.tv_overs.setText(String.format("%s", data.oversBowled));
            } else {
                holder.tv_overs.setText(String.format("%s.%s", data.oversBowled, data.ballsBowled));
            }

            holder.tv_maidens.setText(String.format("%s", data.maidensBowled));
            holder.tv_runs.setText(String.format("%s", data.runsConceded));
            holder.tv_wickets.setText((String.format("%s", data.wicketsTaken)));
            holder.tv_er.setText(String.format("%s", data.economy));


            // The dismissal line has no meaning for a bowler, so it is hidden.
            holder.tv_out_details.setVisibility(View.GONE);

            // A parse error or a missing players array is caught below, leaving the row without a
            // name or a click listener.
            final JSONObject Jsonmatchdata = new JSONObject(mmatchdata);
            JSONObject jsonobject_curr = null;

            JSONArray playerarray = Jsonmatchdata.getJSONArray("players");
            // The loop doesn't break, so if several entries share the ID the last match sets the
            // name.
            for (int i = 0; i < playerarray.length(); i++) {
                jsonobject_curr = playerarray.getJSONObject(i);

                if (jsonobject_curr.getInt("id") == data.playerId) {
                    holder.tv_bowler.setText(jsonobject_curr.getString("displayName"));
                }
            }

            holder.itemView.setOnClickListener(view -> {

                Intent i = new Intent(acontext, PlayerDetailsActivity.class);
                i.putExtra("MATCHDATA", mmatchdata);
                i.putExtra("PLAYER_ID", data.playerId);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                acontext.startActivity(i);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Same layout as the batsman rows, so the holder maps the bowling figures onto the batting
        // column IDs.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batsman, parent, false);

        return new MyViewHolder(v);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public final TextView tv_bowler, tv_out_details, tv_overs, tv_maidens, tv_runs, tv_wickets, tv_er;

        /**
         * Column mapping: the batsman name view shows the bowler, the runs view holds overs, balls
         * holds maidens, fours holds runs conceded, sixes holds wickets and strike rate holds
         * economy.
         */
        public MyViewHolder(View v) {
            super(v);
            tv_out_details = v.findViewById(R.id.tv_out_details);
            tv_bowler = v.findViewById(R.id.tv_batsman);
            tv_overs = v.findViewById(R.id.tv_run);
            tv_maidens = v.findViewById(R.id.tv_balls);
            tv_runs = v.findViewById(R.id.tv_fours);
            tv_wickets = v.findViewById(R.id.tv_sixs);
            tv_er = v.findViewById(R.id.tv_srate);
        }
    }
}
