package talrito.cricketscore.cricketapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.fragments.RecentFragment;
import talrito.cricketscore.cricketapp.fragments.UpcomingFragment;
import talrito.cricketscore.cricketapp.utils.BottomNavigationBehavior;

/**
 * Main screen: a bottom navigation over the Recent, Upcoming and Other tabs.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Counts match taps across the list fragments, which show an interstitial on the 1st and 5th.
     */
    public static int click = 0;

    public BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navigation = findViewById(R.id.navigation);
        ((CoordinatorLayout.LayoutParams) navigation.getLayoutParams()).setBehavior(new BottomNavigationBehavior());
        navigation.setOnNavigationItemSelectedListener(item -> {
            loadFragment(item.getItemId());
            return true;
        });
        loadFragment(R.id.navigation_recent);
    }

    private void loadFragment(int itemId) {
        Fragment fragment = null;
        switch (itemId) {
            case R.id.navigation_recent:
                fragment = new RecentFragment();
                break;
            case R.id.navigation_upcoming:
                fragment = new UpcomingFragment();
                break;
        }
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        }
    }
}
