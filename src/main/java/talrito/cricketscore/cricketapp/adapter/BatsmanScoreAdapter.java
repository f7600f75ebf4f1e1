/*
 * Binds one batsman per row from the innings list into the item_batsman layout, looking up each
 * player's display name in the players array of the match JSON string. Tapping a row opens
 * PlayerDetailsActivity with that JSON and the player's ID.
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

public class BatsmanScoreAdapter extends RecyclerView.Adapter<BatsmanScoreAdapter.MyViewHolder> {

    public final Context acontext;
    public final ArrayList<Scorecard.Fixture.Innings.Batsman> batsmanArrayList;
    /**
     * Raw match JSON; parsed again on every bind and passed unchanged to the details screen on
     * click.
     */
    public final String mmatchdata;


    public BatsmanScoreAdapter(Context context, ArrayList<Scorecard.Fixture.Innings.Batsman> arrayList, String matchdata) {
        this.acontext = context;
        this.batsmanArrayList = arrayList;
        this.mmatchdata = matchdata;
    }

    @Override
    public int getItemCount() {
        return batsmanArrayList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {

            final Scorecard.Fixture.Innings.Batsman data = batsmanArrayList.get(position);

            // The %s format turns each value into text, so a null field shows as the word null.
            holder.tv_out_details.setText(String.format("%s", data.dismissalText));
            holder.tv_run.setText((String.format("%s", data.runsScored)));
            holder.tv_balls.setText(String.format("%s", data.ballsFaced));
            holder.tv_fours.setText(String.format("%s", data.foursScored));
            holder.tv_sixs.setText(String.format("%s", data.sixesScored));
            holder.tv_srate.setText(String.format("%s", data.strikeRate));


            // Parsing happens per bind; a malformed string or a missing players array throws, and
            // the catch below leaves the row with only the figures already set and no click
            // listener.
            final JSONObject Jsonmatchdata = new JSONObject(mmatchdata);
            JSONObject jsonobject_curr = null;
            JSONArray playerarray = Jsonmatchdata.getJSONArray("players");

            // Scans the whole array without stopping, so if several entries share the ID the last
            // one's displayName wins.
            for (int i = 0; i < playerarray.length(); i++) {
                jsonobject_curr = playerarray.getJSONObject(i);

                if (jsonobject_curr.getInt("id") == data.playerId) {
                    holder.tv_batsman.setText(jsonobject_curr.getString("displayName"));
                }
            }

            holder.itemView.setOnClickListener(view -> {

                Intent i = new Intent(acontext, PlayerDetailsActivity.class);
                i.putExtra("MATCHDATA", mmatchdata);
                // The player's ID and the whole match JSON are the only data handed to the details
                // screen.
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

        // The parent is passed so the layout's params apply, while attachToRoot is false because
        // RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batsman, parent, false);

        return new MyViewHolder(v);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public final TextView tv_batsman, tv_out_details, tv_run, tv_balls, tv_fours, tv_sixs, tv_srate;

        public MyViewHolder(View v) {
            super(v);
            tv_batsman = v.findViewById(R.id.tv_batsman);
            tv_out_details = v.findViewById(R.id.tv_out_details);
            tv_run = v.findViewById(R.id.tv_run);
            tv_balls = v.findViewById(R.id.tv_balls);
            tv_fours = v.findViewById(R.id.tv_fours);
            tv_sixs = v.findViewById(R.id.tv_sixs);
            tv_srate = v.findViewById(R.id.tv_srate);
        }
    }
}
