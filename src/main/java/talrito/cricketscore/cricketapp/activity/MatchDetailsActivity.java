/*
 * Opens the match a list row picked. It reads the fixture list, the row position and the raw match
 * JSON from the intent, and hands them to the four tab fragments through their static getInstance
 * calls. It then builds four tabs. Each tab selection replaces the container with a new fragment
 * of that tab's class, and the Live tab is shown first.
 */
package talrito.cricketscore.cricketapp.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.fragments.HighlightsFragment;
import talrito.cricketscore.cricketapp.fragments.LiveInfoFragment;
import talrito.cricketscore.cricketapp.fragments.OversInfoFragment;
import talrito.cricketscore.cricketapp.fragments.ScorecardFragment;
import talrito.cricketscore.cricketapp.model.MatchesModel;

/**
 * Details of the match a list row opened: Live, Overs, Highlights and Scorecard tabs.
 */
public class MatchDetailsActivity extends AppCompatActivity {

    public TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_details);

        ArrayList<MatchesModel.Datas> datasArrayList = getIntent().getParcelableArrayListExtra("MATCHDETAILS");
        // Defaults to 0, the first fixture, when the extra is missing.
        int position = getIntent().getIntExtra("POSITION", 0);
        String matchdata = getIntent().getStringExtra("MATCHDATA");

        // The fragments read what they show from static fields that these calls set.
        LiveInfoFragment.getInstance(matchdata, datasArrayList, position);
        OversInfoFragment.getInstance(matchdata, datasArrayList, position);
        HighlightsFragment.getInstance(matchdata, datasArrayList, position);
        ScorecardFragment.getInstance(datasArrayList, position);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_live));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_overs));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_highlights));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_scorecard));
        // Attached after the four tabs are added, so the automatic selection of the first tab
        // fires no callback. That is why showTab(0) is called below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showTab(0);
    }

    /**
     * Maps tab positions 1, 2 and 3 to Overs, Highlights and Scorecard; 0 and any other value give
     * Live. A fresh fragment is made on each switch, so no fragment instance is kept between tabs.
     */
    private void showTab(int tab) {
        Fragment fragment;
        if (tab == 1) {
            fragment = new OversInfoFragment();
        } else if (tab == 2) {
            fragment = new HighlightsFragment();
        } else if (tab == 3) {
            fragment = new ScorecardFragment();
        } else {
            fragment = new LiveInfoFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.details_container, fragment).commit();
    }
}
