/*
 * Shows one row per ball of a single over, each with an over.ball label, the ball's final
 * commentary message and a coloured badge for a four, a six or a wicket. The over number is fixed
 * when the adapter is built, while the ball list is read on every bind, so rows follow the list's
 * order at that moment. The comments of the ball being bound go into a field that each bind
 * overwrites.
 */
package talrito.cricketscore.cricketapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.model.CommentaryModel;

public class CommentaryDetailsAdapter extends RecyclerView.Adapter<CommentaryDetailsAdapter.MyViewHolder> {

    /**
     * Set once by the caller and only read to build the ball label.
     */
    public final int moverNumber;
    public final ArrayList<CommentaryModel.Innings.Overs.Balls> ballsArrayList;
    /**
     * Overwritten on every bind, so it only holds the comments of the row bound most recently.
     */
    public ArrayList<CommentaryModel.Innings.Overs.Balls.Comments> commentsArrayList;

    public CommentaryDetailsAdapter(Context context, ArrayList<CommentaryModel.Innings.Overs.Balls> ballsArrayList,
                                    int moverNumber) {
        this.ballsArrayList = ballsArrayList;
        this.moverNumber = moverNumber;
    }

    @Override
    public int getItemCount() {
        return ballsArrayList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Label is the over number minus one, a dot, then the ball number: an over number of 5
            // with ball 3 reads "4.3".
            holder.tv_balls.setText(String.format("%s.%s", moverNumber - 1, ballsArrayList.get(position).getBallNumber()));
            commentsArrayList = ballsArrayList.get(position).getComments();
            // The last comment of a ball holds its final description
            String comment = commentsArrayList.get(commentsArrayList.size() - 1).getMessage();
            // The checks run in this order, so a message containing both "FOUR!" and "OUT!" shows
            // 4. A ball matching none of them clears the badge a recycled row may still show.
            if (comment.contains("FOUR!")) {
                holder.tv_extra.setText("4");
                holder.tv_extra.setBackgroundResource(R.drawable.circle_blue);
            } else if (comment.contains("SIX!")) {
                holder.tv_extra.setText("6");
                holder.tv_extra.setBackgroundResource(R.drawable.circle_purple);
            } else if (comment.contains("OUT!")) {
                holder.tv_extra.setText("W");
                holder.tv_extra.setBackgroundResource(R.drawable.circle_red);
            } else {
                holder.tv_extra.setText("");
                holder.tv_extra.setBackgroundResource(0);
            }
            holder.tv_commentry.setText(comment);
            holder.itemView.setOnClickListener(view -> {

            });
        } catch (Exception e) {
            // Any failure is printed and the row's remaining views are not set on this bind; a
            // ball with an empty comment list, for example, makes the index -1 and throws here.
            e.printStackTrace();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches each row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_commentary_details, parent, false);
        return new MyViewHolder(itemView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_commentry, tv_balls, tv_extra;

        public MyViewHolder(View view) {
            super(view);
            // Views are looked up once per inflated row and reused on every later bind of this
            // holder.
            tv_commentry = view.findViewById(R.id.tv_commentry);
            tv_commentry.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            tv_balls = view.findViewById(R.id.tv_balls);
            tv_extra = view.findViewById(R.id.tv_extra);
        }
    }
}
