/*
 * Lists the overs of an innings, each row holding a nested one-column list of that over's balls
 * driven by CommentaryDetailsAdapter. The type passed in picks the row layout. Type 1 uses the
 * commentary layout and fills an over header, and any other value uses the highlight layout and
 * leaves the header alone.
 */
package talrito.cricketscore.cricketapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.model.CommentaryModel;

public class CommentaryAdapter extends RecyclerView.Adapter<CommentaryAdapter.MyViewHolder> {

    public final Context acontext;
    public final ArrayList<CommentaryModel.Innings.Overs> oversArrayList;

    /**
     * Overwritten on each bind with the balls of the row just bound, so it only ever holds the
     * most recently bound over's list.
     */
    public ArrayList<CommentaryModel.Innings.Overs.Balls> ballsArrayList;
    /**
     * 1 selects full commentary rows with headers; any other value selects highlight rows.
     */
    public final int mtype;


    public CommentaryAdapter(Context context, ArrayList<CommentaryModel.Innings.Overs> arrayList, int type) {
        this.acontext = context;
        this.oversArrayList = arrayList;
        this.mtype = type;
    }

    @Override
    public int getItemCount() {
        return oversArrayList.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {

            final CommentaryModel.Innings.Overs data = oversArrayList.get(position);

            if(mtype==1)
            {
                // Example: over 12 with 8 runs, the innings at 95 for 3 and a run rate of 7.9
                // reads "12 OVERS    8 Runs", "95 - 3" and "CRR 7.9".
                holder.tv_overs_runs.setText(String.format("%s OVERS    %s Runs", data.getOverNumber(), data.getTotalRuns()));
                holder.tv_total_run.setText(String.format("%s - %s", data.getTotalInningRuns(), data.getTotalInningWickets()));
                holder.tv_run_rate.setText(String.format("CRR %s", data.getRunrate()));
            }


            // A fresh one-column grid manager and inner adapter are set on every bind, replacing
            // those left on a recycled row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(acontext, 1);
            holder.rv_commentry.setLayoutManager(gridLayoutManager);

            ballsArrayList = (oversArrayList.get(position).getBalls());

            // The inner adapter gets the over number along with that over's balls.
            CommentaryDetailsAdapter adapter = new CommentaryDetailsAdapter(acontext, ballsArrayList,data.getOverNumber());
            holder.rv_commentry.setAdapter(adapter);

            holder.itemView.setOnClickListener(view -> {
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * viewType is ignored; every row in one adapter gets the layout chosen by mtype.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mtype == 1) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_commentary, parent, false));
        } else {
            return new MyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_commentary_highlight, parent, false));
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public final TextView tv_overs_runs,tv_total_run,tv_run_rate;
        public final RecyclerView rv_commentry;

        public MyViewHolder(View v) {
            super(v);
            tv_overs_runs = v.findViewById(R.id.tv_overs_runs);
            tv_total_run = v.findViewById(R.id.tv_total_run);
            tv_run_rate = v.findViewById(R.id.tv_run_rate);
            rv_commentry = v.findViewById(R.id.rv_commentry);
        }
    }
}
