/*
 * Measures how long each adapter position of a RecyclerView stays mostly on screen and, at session
 * end, adds the totals per view type to AfterCallTracker. onScrolled finds the first run of
 * adjacent indices whose views are over 80% inside visibleRect. When that run changes, it credits
 * the old run with the time since sessionStartTime and restarts the window; pause and
 * finishSession close the open window the same way. The tracker starts paused, so resume must be
 * called before scrolls count, and setVisibleRect must be called before onScrolled checks any
 * view.
 */
package app.ad.mopub;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.ui.aftercall.card_list.CardListAdapter;
import com.calldorado.ui.aftercall.card_list.CardListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CardsVisibilityTracker {

    public Context context;
    public RecyclerView recyclerView;
    public boolean paused;
    public Rect visibleRect;
    public Listener listener;

    /**
     * -1 means no timing window is open; otherwise it is when the current visibleItems set began
     * to accrue time.
     */
    public long sessionStartTime = -1;
    public ArrayList<Integer> visibleItems = new ArrayList<>();
    /**
     * Accumulated milliseconds per index; the indices are later read as adapter positions.
     */
    public HashMap<Integer, Long> itemDurations = new HashMap<>();

    public interface Listener {

    }

    /**
     * Instantiates a new Cards visibility tracker.
     *
     * @param context      the context
     * @param recyclerView the recycler view
     * @param listener     the listener
     */
    public CardsVisibilityTracker(Context context, RecyclerView recyclerView, Listener listener) {
        this.paused = true;
        this.listener = listener;
        this.context = context;
        this.recyclerView = recyclerView;

    }

    /**
     * Adds now minus sessionStartTime to each visible index's total, e.g. a total of 1000 with the
     * window opened at 5000 and now 7000 becomes 3000. Callers must ensure sessionStartTime is not
     * -1, or the full current time is added.
     */
    private void updateDurations() {
        for (int i = 0; i < visibleItems.size(); i++) {
            long duration = 0;
            if (itemDurations.containsKey(visibleItems.get(i))) {
                duration = itemDurations.get(visibleItems.get(i));
            }
            itemDurations.put(visibleItems.get(i),
                    System.currentTimeMillis() + duration - sessionStartTime);
        }
    }

    private boolean isViewMostlyVisible(View view) {
        if (view == null) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        if (view.getHeight() == 0) {
            return false;
        }
        int[] rect = new int[2];
        view.getLocationOnScreen(rect);
        // share of the view's height that lies inside the visible rect

        int percentage;
        // Example: top 900, height 200 and rect bottom 1000 give bottom 1100, so
        // (1000-900)*100/200 = 50%; top -50 with rect top 0 gives 150*100/200 = 75%.
        int bottom = rect[1] + view.getHeight();
        if (bottom >= visibleRect.bottom) {
            percentage = (visibleRect.bottom - rect[1]) * 100 / view.getHeight();
        } else {
            percentage = (bottom - visibleRect.top) * 100 / view.getHeight();
        }

        // A view wholly inside the rect computes above 100 (top 100, height 200, rect top 0 gives
        // 150), so it is clamped to 100.
        if (percentage > 100) {
            percentage = 100;
        } else if (percentage < 0) {
            percentage = 0;
        }

        // Strictly greater, so exactly 80% does not count.
        return percentage > 80;
    }

    public final void pause() {
        Logger.debug("CardsVisibilityTracker", "pause: Tracker paused!");
        paused = true;
        if (sessionStartTime != -1) {
            updateDurations();
            // The window is closed, so neither a second pause nor finishSession credits it again.
            sessionStartTime = -1;
        }
    }

    public final void onScrolled() {
        Logger.debug("CardsVisibilityTracker", "onScrolled: ");
        if (recyclerView == null || paused) {
            return;
        }
        // Reopens the window if pause or finishSession closed it while the tracker was still
        // unpaused.
        if (sessionStartTime == -1) {
            sessionStartTime = System.currentTimeMillis();
        }
        // range of the adjacent mostly visible items
        int[] visibles = null;
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            int[] range = new int[]{-1, -1};
            // Finds the first index whose view passes the visibility check.
            for (int i = 0; i < recyclerView.getLayoutManager().V(); i++) {
                if (isViewMostlyVisible(recyclerView.getLayoutManager().F(i))) {
                    range[0] = i;
                    break;
                }
            }
            if (range[0] != -1) {
                range[1] = range[0];
                // Extends the run only while consecutive views pass; a second run after a failing
                // view is ignored.
                for (int i = range[0] + 1; i < recyclerView.getLayoutManager().V(); i++) {
                    if (isViewMostlyVisible(recyclerView.getLayoutManager().F(i))) {
                        range[1]++;
                    } else {
                        break;
                    }
                }
                visibles = range;
            }
        }
        // With nothing mostly visible the previous set and its open window are kept.
        if (visibles == null) {
            Logger.debug("CardsVisibilityTracker", "onScrolled: Visibles are null");
            return;
        }

        ArrayList<Integer> items = new ArrayList<>();
        for (int i = visibles[0]; i <= visibles[1]; i++) {
            items.add(i);
        }

        Logger.debug("CardsVisibilityTracker", "onScrolled: size: "+items.size());
        // An unchanged set leaves the window running, so its time is credited at the next change,
        // pause or finish.
        if (isSameAsVisible(items)) {
            Logger.debug("CardsVisibilityTracker", "onScrolled: Lists are same");
            return;
        }

        // The old set must be credited before it is replaced, or its time would go to the new set.
        updateDurations();
        visibleItems = items;
        sessionStartTime = System.currentTimeMillis();

    }


    /**
     * Sets visible rect.
     *
     * @param visibleRect the visible rect
     */
    public final void setVisibleRect(Rect visibleRect) {
        this.visibleRect = visibleRect;
    }

    public final void finishSession() {
        Logger.debug("CardsVisibilityTracker", "finishSession: ");
        // Credits the items still visible before the totals are reported, unless pause has
        // already closed the window.
        if (sessionStartTime != -1) {
            updateDurations();
        }
        for (Map.Entry<Integer, Long> entry : itemDurations.entrySet()) {
            System.out.println(entry.getKey() + " = " + entry.getValue());
            Logger.debug("CardsVisibilityTracker", "finishSession: " + entry.getKey() + " = " + entry.getValue());
            // Indices whose view type is -1 are skipped; entries with the same type each add to
            // that type's total.
            int type = recyclerView.getAdapter().getItemViewType(entry.getKey());
            if (type == -1) continue;
            AfterCallTracker.getInstance(context).addCardVisibleTime(type, entry.getValue());
            if (listener != null) {
                CardListAdapter adapter = (CardListAdapter) recyclerView.getAdapter();
                CardListItem cardItem = adapter.items.get(entry.getKey());
            }
        }

        // The paused flag is left as it was, so a later onScrolled can start a new session.
        sessionStartTime = -1;
        visibleItems.clear();
        itemDurations.clear();
    }


    /**
     * True only when both lists hold the same indices, checked by size and by containment both
     * ways.
     */
    private boolean isSameAsVisible(ArrayList<Integer> items) {
        if (items.size() != visibleItems.size()) {
            return false;
        }
        if (items.containsAll(visibleItems) && visibleItems.containsAll(items)) {
            return true;
        }
        return false;
    }

    public final void resume() {
        Logger.debug("CardsVisibilityTracker", "resume: Tracker resumed!");
        paused = false;
        // Opens a window at once; the set from before the pause keeps accruing until the next
        // scroll changes it.
        sessionStartTime = System.currentTimeMillis();
    }

}
