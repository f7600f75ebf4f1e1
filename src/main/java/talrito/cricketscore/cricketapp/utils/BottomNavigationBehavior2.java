/*
 * Applies the same hide-on-scroll rule to an ImageView. A positive vertical dy from nested
 * scrolling content animates the image down by its height, and a negative dy animates it back to a
 * translation of 0. The scroll itself is never consumed, so the content still moves by the full
 * distance.
 */
package talrito.cricketscore.cricketapp.utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class BottomNavigationBehavior2 extends CoordinatorLayout.Behavior<ImageView> {

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, ImageView child, View dependency) {
        return dependency instanceof FrameLayout;
    }

    /**
     * Only the vertical axis alone starts tracking, so combined-axis scrolls are ignored.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, ImageView child, View directTargetChild, View target, int axes) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, ImageView child, View target, int dx, int dy, int[] consumed) {

        // A dy of 0 leaves the image where it is; only the sign of dy matters, not its size.
        if (dy < 0) {
            showBottomNavigationView(child);
        } else if (dy > 0) {
            hideBottomNavigationView(child);
        }
    }

    private void hideBottomNavigationView(ImageView bottomNavigationView) {
        bottomNavigationView.animate().translationY(bottomNavigationView.getHeight());
    }

    private void showBottomNavigationView(ImageView bottomNavigationView) {
        bottomNavigationView.animate().translationY(0);
    }

}
