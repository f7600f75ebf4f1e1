/*
 * Fills one row per fallen wicket with the batter, the team score at that wicket and the over it
 * fell in, and opens the player details screen when a row is tapped. The match data is kept as a
 * raw JSON string and parsed again on each bind to turn the wicket's player id into a display
 * name. The same string is then handed on, unchanged, to the details screen.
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

public class FallWickersAdapter extends RecyclerView.Adapter<FallWickersAdapter.MyViewHolder> {

    /**
     * Raw JSON of the whole match; lookups need a "players" array whose entries carry "id" and
     * "displayName".
     */
    public final String mmatchdata;
    public final Context acontext;
    public final ArrayList<Scorecard.Fixture.Innings.Wickets> wicketsArrayList;

    public FallWickersAdapter(Context context, ArrayList<Scorecard.Fixture.Innings.Wickets> wicketsArrayList,
                              String matchdata) {
        this.acontext = context;
        this.wicketsArrayList = wicketsArrayList;
        this.mmatchdata = matchdata;
    }

    @Override
    public int getItemCount() {
        return wicketsArrayList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            Scorecard.Fixture.Innings.Wickets wicket = wicketsArrayList.get(position);
            // The raw id is shown first, so the row still names the batter when no player matches
            // or the JSON fails to parse.
            holder.tv_batsman.setText(String.format("%s", wicket.playerId));
            // Runs then order: 120 runs with order 3 reads "120-3".
            holder.tv_score.setText(String.format("%s-%s", wicket.runs, wicket.order));
            holder.tv_overs.setText(String.format("%s", wicket.overBallDisplay));
            // Replace the player id with the display name from the match data
            JSONObject matchJson = new JSONObject(mmatchdata);
            JSONArray jsonArray = matchJson.getJSONArray("players");
            // Every player is checked with no break, so if two entries share the id the later
            // display name wins.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.getInt("id") == wicket.playerId) {
                    holder.tv_batsman.setText(jsonObject.getString("displayName"));
                }
            }
            // Only reached after the lookup succeeds; if parsing or a missing key throws, this
            // bind sets no tap handler.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(acontext, PlayerDetailsActivity.class);
                intent.putExtra("MATCHDATA", mmatchdata);
                intent.putExtra("PLAYER_ID", wicket.playerId);
                // Opens the details screen without the usual window transition animation.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                acontext.startActivity(intent);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches each row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fallofwicket, parent, false);
        return new MyViewHolder(itemView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_batsman, tv_score, tv_overs;

        public MyViewHolder(View view) {
            super(view);
            tv_batsman = view.findViewById(R.id.tv_batsman);
            tv_score = view.findViewById(R.id.tv_score);
            tv_overs = view.findViewById(R.id.tv_overs);
        }
    }
}
