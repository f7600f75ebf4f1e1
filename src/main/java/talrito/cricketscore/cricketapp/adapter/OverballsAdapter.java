/*
 * Binds each ball of one over to a small item with a label and a coloured badge. The label is the
 * over number minus one and the ball number. The badge comes from the last comment on the ball,
 * checked for FOUR!, SIX! and OUT! in that order, and otherwise shows the ball's runs.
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

/**
 * One small item per ball of an over: its label and what it brought (4, 6, W or the runs).
 */
public class OverballsAdapter extends RecyclerView.Adapter<OverballsAdapter.MyViewHolder> {

    /**
     * Lowered by one for display, so for over 5 the balls read 4.1, 4.2 and so on.
     */
    public final int moverNumber;
    public final ArrayList<CommentaryModel.Innings.Overs.Balls> ballsArrayList;

    public OverballsAdapter(Context context, ArrayList<CommentaryModel.Innings.Overs.Balls> ballsArrayList,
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
        // Any failure while binding, such as a ball with no comments, is printed, and the item
        // keeps whatever it showed before.
        try {
            CommentaryModel.Innings.Overs.Balls ball = ballsArrayList.get(position);
            holder.tv_balls.setText(String.format("%s.%s", moverNumber - 1, ball.getBallNumber()));
            ArrayList<CommentaryModel.Innings.Overs.Balls.Comments> comments = ball.getComments();
            // Only the newest comment decides the badge. An empty list makes this index -1, which
            // throws.
            String comment = comments.get(comments.size() - 1).getMessage();
            // Order matters: a message holding both FOUR! and OUT! shows 4.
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
                holder.tv_extra.setText(String.format("%s", ball.getRuns()));
                holder.tv_extra.setBackgroundResource(R.drawable.circle_grey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_over_ball, parent, false);
        return new MyViewHolder(itemView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_balls, tv_extra;

        public MyViewHolder(View view) {
            super(view);
            tv_balls = view.findViewById(R.id.tv_balls);
            tv_extra = view.findViewById(R.id.tv_extra);
        }
    }
}
