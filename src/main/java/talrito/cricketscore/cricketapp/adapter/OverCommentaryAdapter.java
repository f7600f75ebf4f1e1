/*
 * Shows one row per over, with the over number and run total, a one-line summary taken from the
 * over's final comment, and a nested horizontal list of that over's balls handed to
 * OverballsAdapter. Each bind stores the over's ball list in a shared field, builds the summary,
 * sorts the balls by ball number, then attaches a fresh layout manager and adapter to the row's
 * inner RecyclerView.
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
import java.util.Collections;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.model.CommentaryModel;

public class OverCommentaryAdapter extends RecyclerView.Adapter<OverCommentaryAdapter.MyViewHolder> {

    public final Context acontext;
    public final ArrayList<CommentaryModel.Innings.Overs> oversArrayList;
    /**
     * Overwritten on every bind; it holds the balls of whichever over was bound most recently.
     */
    public ArrayList<CommentaryModel.Innings.Overs.Balls> ballsArrayList;

    public OverCommentaryAdapter(Context context, ArrayList<CommentaryModel.Innings.Overs> oversArrayList) {
        this.acontext = context;
        this.oversArrayList = oversArrayList;
    }

    @Override
    public int getItemCount() {
        return oversArrayList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            CommentaryModel.Innings.Overs overs = oversArrayList.get(position);
            // Header example: over 12 with 9 runs reads "Ov 12", a blank line, then "9 runs".
            holder.tv_overs_runs.setText(String.format("Ov %s\n\n%s runs", overs.getOverNumber(), overs.getTotalRuns()));
            // A new horizontal manager on every bind replaces whatever manager a recycled row
            // held.
            LinearLayoutManager layoutManager = new LinearLayoutManager(acontext,
                    LinearLayoutManager.HORIZONTAL, false);
            holder.rv_commentry.setLayoutManager(layoutManager);
            ballsArrayList = oversArrayList.get(position).getBalls();
            // Cleared first, so a recycled row never keeps a previous over's summary.
            holder.tv_comment.setText("");
            try {
                // An over with no balls skips the summary and keeps the cleared text.
                if (ballsArrayList.size() != 0) {
                    // Summary is the last ball's last comment, up to its first full stop
                    String comment = ballsArrayList.get(ballsArrayList.size() - 1)
                            .getComments().get(ballsArrayList.get(ballsArrayList.size() - 1)
                                    .getComments().size() - 1).getMessage();
                    // Keeps the text before the first full stop: "Short ball, pulled. Two runs."
                    // gives "Short ball, pulled". With no full stop, indexOf returns -1, substring
                    // throws, and the summary stays blank.
                    comment = comment.substring(0, comment.indexOf("."));
                    holder.tv_comment.setText(comment);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Sorts the list from getBalls in place by ascending ball number. This runs after
                // the summary, so the summary used the last ball in the incoming order. A failure
                // is printed, and the balls are passed on unsorted.
                Collections.sort(ballsArrayList, (balls1, balls2) -> Integer.valueOf(balls1.getBallNumber()).compareTo(balls2.getBallNumber()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The inner adapter gets the same list object just sorted, along with this over's
            // number.
            OverballsAdapter adapter = new OverballsAdapter(acontext, ballsArrayList, overs.getOverNumber());
            holder.rv_commentry.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches each row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_over_commentary, parent, false);
        return new MyViewHolder(itemView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_overs_runs, tv_comment;
        public final RecyclerView rv_commentry;

        public MyViewHolder(View view) {
            super(view);
            tv_overs_runs = view.findViewById(R.id.tv_overs_runs);
            tv_comment = view.findViewById(R.id.tv_comment);
            rv_commentry = view.findViewById(R.id.rv_commentry);
        }
    }
}
