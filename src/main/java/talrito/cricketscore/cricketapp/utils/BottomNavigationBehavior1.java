/*
 * Applies the same hide-on-scroll rule to a RelativeLayout. A nested vertical scroll with positive
 * dy slides the layout down by its height, and a negative dy slides it back to its laid-out place.
 * Only translation is animated, so neither the layout nor the scroll distance is affected, and a
 * dy of 0 leaves the layout where it is.
 */
package talrito.cricketscore.cricketapp.utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class BottomNavigationBehavior1 extends CoordinatorLayout.Behavior<RelativeLayout> {

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        return dependency instanceof FrameLayout;
    }

    /**
     * Only the vertical axis alone starts tracking. Horizontal scrolls and combined-axis scrolls are ignored.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, RelativeLayout child, View directTargetChild, View target, int axes) {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, RelativeLayout child, View target, int dx, int dy, int[] consumed) {

        if (dy < 0) {
            showBottomNavigationView(child);
        } else if (dy > 0) {
            hideBottomNavigationView(child);
        }
    }

    private void hideBottomNavigationView(RelativeLayout bottomNavigationView) {
        // Translating by the view's own height moves it just past its laid-out position; a height
        // of 0, before layout, leaves it in place.
        bottomNavigationView.animate().translationY(bottomNavigationView.getHeight());
    }

    private void showBottomNavigationView(RelativeLayout bottomNavigationView) {
        bottomNavigationView.animate().translationY(0);
    }

}
