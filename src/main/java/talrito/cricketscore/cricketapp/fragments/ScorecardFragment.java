/*
 * Shows the innings scorecard of one match and keeps it current; the match is picked by the static
 * list and index that getInstance stores. onViewCreated binds the views, fetches once right away,
 * and starts a Handler chain that fetches again every delay milliseconds. onPause and onDestroy
 * remove the pending tick, and onResume posts it again. Each fetch builds a Retrofit client and
 * enqueues getScorecard for the selected match's id; when a body arrives, it replaces the static
 * innings list and installs a new ScorecardAdapter. Swipe-to-refresh repeats the Prematch check
 * and the fetch, and the scroll listener allows the swipe only when the list is at its top.
 */
package talrito.cricketscore.cricketapp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import java.util.ArrayList;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.adapter.ScorecardAdapter;
import talrito.cricketscore.cricketapp.interfaces.APIService;
import talrito.cricketscore.cricketapp.interfaces.BaseUrl;
import talrito.cricketscore.cricketapp.model.MatchesModel;
import talrito.cricketscore.cricketapp.model.Scorecard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ScorecardFragment extends Fragment {

    public ScorecardAdapter matchAdapter;
    public RecyclerView rv_team_details;
    public ProgressBar mypb;
    public LinearLayoutManager linearLayoutManager;
    public TextView tv_no_records, tv_status;
    /**
     * Both lists are static, so every ScorecardFragment reads the same match list and the same
     * innings; getInstance replaces mdatasArrayList, and each successful response replaces
     * inningsArrayList.
     */
    public static ArrayList<MatchesModel.Datas> mdatasArrayList = new ArrayList<>();
    public static ArrayList<Scorecard.Fixture.Innings> inningsArrayList = new ArrayList<>();

    /**
     * Index into mdatasArrayList of the match to show; also static, and 0 until getInstance sets
     * it.
     */
    public static int mposition = 0;

    /**
     * This stores the list and index in static fields shared by every instance, so the last call
     * wins. It must run with a valid index before onViewCreated, because fetchScorecard calls
     * mdatasArrayList.get(mposition) outside any try block.
     */
    public static void getInstance(ArrayList<MatchesModel.Datas> datasArrayList, int position) {
        try {
            mdatasArrayList = datasArrayList;
            mposition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scorecard, container, false);
    }


    /**
     * onResume posts with this same wait, so each resume restarts the full interval before the
     * next fetch.
     */
    public final int delay = 20000;
    /**
     * The no-argument Handler posts to the Looper of the thread that creates the fragment, so the
     * ticks and their view updates run on that thread.
     */
    public final Handler handler = new Handler();
    public Runnable runnable;

    @Override
    public void onDestroy() {
        // Clears any tick still queued, so no fetch runs against the views of a destroyed
        // fragment.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // This removes the stored runnable and ends the polling chain. onResume starts it again.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated has already posted the runnable before the first resume; removing it first
        // keeps a single chain, and the new post puts the next tick a full delay after each
        // resume. Example: created at 0 s and resumed at 2 s, the first tick fires at about 22 s,
        // not 20 s.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mypb = view.findViewById(R.id.mypb);
        tv_status = view.findViewById(R.id.tv_status);
        rv_team_details = view.findViewById(R.id.rv_team_details);
        linearLayoutManager = new LinearLayoutManager(requireActivity());
        rv_team_details.setLayoutManager(linearLayoutManager);
        tv_no_records = view.findViewById(R.id.tv_no_records);

        // Refresh the scorecard periodically
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                fetchScorecard();
                // Re-posting at the end of run keeps a fixed 20000 ms (20 s) gap between fetches.
                // The first tick fires one delay after the view is created, because the direct
                // fetchScorecard call below already does the first load.
                handler.postDelayed(runnable, delay);
            }
        }, delay);

        try {
            // A Prematch match gets the not-started text in place of the list. Any exception here,
            // such as a bad index, is printed and the screen is left as it is. The fetch below
            // still runs, and its onResponse makes the list visible and sets tv_no_records by the
            // innings count.
            if(mdatasArrayList.get(mposition).getGameStatusId().equals("Prematch")){
                tv_status.setVisibility(View.GONE);
                rv_team_details.setVisibility(View.GONE);
                tv_no_records.setVisibility(View.VISIBLE);
                tv_no_records.setText(R.string.no_started);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        fetchScorecard();
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            try {
                if(mdatasArrayList.get(mposition).getGameStatusId().equals("Prematch")){
                    tv_status.setVisibility(View.GONE);
                    rv_team_details.setVisibility(View.GONE);
                    tv_no_records.setVisibility(View.VISIBLE);
                    tv_no_records.setText(R.string.no_started);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            fetchScorecard();
            // The swipe indicator is cleared at once, not when the response arrives; mypb shows
            // the fetch in progress instead.
            swipeRefreshLayout.setRefreshing(false);
        });

        rv_team_details.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The top of the first laid-out child is negative once that row is scrolled partly
                // above the list, e.g. -40 px, which disables the swipe. A value of 0, or an empty
                // list, enables it, so pulling down refreshes only from the top.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });

    }

    public SwipeRefreshLayout swipeRefreshLayout;

    private void fetchScorecard() {
        // Shown here and hidden again in whichever callback arrives.
        mypb.setVisibility(View.VISIBLE);
        // A new client is built on every call, including each timed tick; the Gson converter maps
        // the JSON reply to Scorecard.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService service = retrofit.create(APIService.class);


        Call<Scorecard> call = service.getScorecard(mdatasArrayList.get(mposition).getId(), "eccn:true");
        // enqueue returns at once; Retrofit on Android delivers onResponse and onFailure on the
        // main thread, so the callbacks may touch the views.
        call.enqueue(new Callback<Scorecard>() {
            @Override
            public void onResponse(Call<Scorecard> call, Response<Scorecard> response) {
                mypb.setVisibility(View.GONE);
                try {
                    if (response.body() != null) {
                        inningsArrayList = response.body().getFixture().getInnings();
                        // The whole body is turned back into JSON and passed to the adapter
                        // together with the innings.
                        String matchdata = new Gson().toJson(response.body());

                        tv_status.setText(response.body().getFixture().getResultText());

                        // An empty innings list still makes the (empty) list visible below the
                        // no-record text.
                        if (inningsArrayList.size() == 0) {
                            tv_no_records.setVisibility(View.VISIBLE);
                            tv_no_records.setText(R.string.no_record);
                        } else {
                            tv_no_records.setVisibility(View.GONE);
                        }

                        rv_team_details.setVisibility(View.VISIBLE);
                        // A fresh adapter replaces the old one on every successful fetch, so each
                        // poll rebuilds all rows.
                        matchAdapter = new ScorecardAdapter(getContext(), inningsArrayList,matchdata);
                        rv_team_details.setAdapter(matchAdapter);
                    }
                } catch (Exception e) {
                    // A null fixture or any other failure while binding is printed, and the
                    // previous scorecard stays on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Scorecard> call, Throwable t) {
                mypb.setVisibility(View.GONE);
                tv_no_records.setVisibility(View.VISIBLE);
                rv_team_details.setVisibility(View.GONE);
                // Failures are sorted by the throwable's message. Text containing Unable to
                // resolve host (exact case) or failed to connect (any case) gives the no-internet
                // text, and every other failure shows no_record. In both cases the list is hidden.
                if (t.getMessage().contains("Unable to resolve host") || t.getMessage().toLowerCase().contains("failed to connect")) {
                    tv_no_records.setText(R.string.no_internet_connection);
                } else {
                    tv_no_records.setText(R.string.no_record);
                }
            }
        });

    }


}
