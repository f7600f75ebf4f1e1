/*
 * Turns raw touches on a RecyclerView into tap and long-press callbacks for each item. A
 * GestureDetector classifies the events. Taps are reported from onInterceptTouchEvent for the
 * child under the touch, while long presses are reported from inside the detector's listener.
 * onInterceptTouchEvent always returns false, so the RecyclerView keeps handling scrolling and its
 * children still receive their touches.
 */
package talrito.cricketscore.cricketapp.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public final GestureDetector gestureDetector;
    public final ClickListener clickListener;

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes gestureDetector.onTouchEvent return true for the
                // release of a tap, and that is the only case in which onInterceptTouchEvent fires
                // onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                    // The position passed is NO_POSITION when the child has no view holder.
                    clickListener.onLongClick(child, holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuiting, the detector only sees events that land on a child while a
        // listener is set. Touches on empty space never reach it, so they produce no clicks or
        // long presses.
        if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
            clickListener.onClick(child, holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION);
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
