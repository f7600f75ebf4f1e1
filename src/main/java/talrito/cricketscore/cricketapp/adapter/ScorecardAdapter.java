/*
 * Lists the innings of a scorecard, one item each, with a title from the inning number and three
 * nested lists: batsmen, bowlers and wickets. Each nested list gets its own adapter over that
 * innings' entries plus the raw match JSON, so the nested adapters can look players up themselves.
 */
package talrito.cricketscore.cricketapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.model.Scorecard;

/**
 * One block per innings: its batting, bowling and fall of wickets, each a nested list that gets the
 * scorecard JSON for the player names.
 */
public class ScorecardAdapter extends RecyclerView.Adapter<ScorecardAdapter.MyViewHolder> {

    public final Context acontext;
    public final ArrayList<Scorecard.Fixture.Innings> inningsArrayList;
    /**
     * The scorecard JSON as received, passed unchanged to every nested adapter.
     */
    public final String mmatchdata;

    public ScorecardAdapter(Context context, ArrayList<Scorecard.Fixture.Innings> arrayList, String matchdata) {
        this.acontext = context;
        this.inningsArrayList = arrayList;
        this.mmatchdata = matchdata;
    }

    @Override
    public int getItemCount() {
        return inningsArrayList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Scorecard.Fixture.Innings innings = inningsArrayList.get(position);
        // The string resource formats the inning number, for example 2 for the second innings.
        holder.tv_inning.setText(acontext.getString(R.string.inning_title, innings.inningNumber));

        holder.rv_batsman.setLayoutManager(new LinearLayoutManager(acontext));
        holder.rv_batsman.setAdapter(new BatsmanScoreAdapter(acontext, innings.batsmen, mmatchdata));
        holder.rv_bowler.setLayoutManager(new LinearLayoutManager(acontext));
        holder.rv_bowler.setAdapter(new BowlerAdapter(acontext, innings.bowlers, mmatchdata));
        holder.rv_wickets.setLayoutManager(new LinearLayoutManager(acontext));
        holder.rv_wickets.setAdapter(new FallWickersAdapter(acontext, innings.wickets, mmatchdata));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scorecard, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Looks up the title and the three nested lists once per inflated item, so binding does no
     * view searches.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public final TextView tv_inning;
        public final RecyclerView rv_batsman, rv_bowler, rv_wickets;

        public MyViewHolder(View v) {
            super(v);
            tv_inning = v.findViewById(R.id.tv_inning);
            rv_batsman = v.findViewById(R.id.rv_batsman);
            rv_bowler = v.findViewById(R.id.rv_bowler);
            rv_wickets = v.findViewById(R.id.rv_wickets);
        }
    }
}
