/*
 * Shows one match's innings scorecard and its over-by-over commentary, and keeps both current
 * while the screen is visible. The match comes from static fields that getInstance fills, so it
 * must be called before the view is created. onViewCreated parses the match JSON into team names
 * and innings lines, wires pull-to-refresh, calls getCommentry and starts a repeating poll on
 * handler. getCommentry rebuilds the shared list from one request per innings, and each response
 * installs a load-more scroll listener. Reaching the bottom of the list then appends more overs
 * through loadMore and LoadMoreDataList. isFetching with pendingInnings gates full refreshes, and
 * isLoading gates load-more.
 */
package talrito.cricketscore.cricketapp.fragments;

import android.graphics.Color;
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

import java.util.ArrayList;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.adapter.OverCommentaryAdapter;
import talrito.cricketscore.cricketapp.interfaces.APIService;
import talrito.cricketscore.cricketapp.interfaces.BaseUrl;
import talrito.cricketscore.cricketapp.model.CommentaryModel;
import talrito.cricketscore.cricketapp.model.MatchesModel;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Most match state here is static, so every instance of this fragment reads the match last passed
 * to getInstance and shares one commentary list.
 */
public class OversInfoFragment extends Fragment {

    /**
     * Rows the adapter is built over; getCommentry clears and refills it on each refresh and
     * LoadMoreDataList appends to it, calling the adapter's notify method after the append.
     */
    public static final ArrayList<CommentaryModel.Innings.Overs>
            updatelistiem = new ArrayList<>();
    public RecyclerView rv_commentry;
    public TextView tv_inning1, tv_runrate, tv_rqrunrate, tv_result,
            tv_score, tv_inning2,
            tv_inning3, tv_inning4, tv_country_name, tv_country_inning1, tv_no_records;
    /**
     * Together with mposition this selects the match whose getId, getResultText and
     * getGameStatusId drive requests and labels.
     */
    public static ArrayList<MatchesModel.Datas> mdatasArrayList = new ArrayList<>();
    public ArrayList<CommentaryModel.Innings.Overs> oversArrayList;
    public OverCommentaryAdapter matchAdapter;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    public final Handler handler = new Handler();
    public Runnable runnable;
    /**
     * Milliseconds between polls, so 20 seconds; onResume reuses it.
     */
    public final int delay = 20000;
    /**
     * Raw match JSON whose Competition, HomeTeam, AwayTeam, Venue and Innings keys are read in
     * onViewCreated; each read parses the whole string again.
     */
    public static String smatchdata;
    public JSONObject compjsonObject, homejsonObject, awayjsonObject, vanuejsonObject;
    public JSONArray inningjsonArray;
    public static int mposition;
    public ProgressBar mypb;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager linearLayoutManager;
    public int pageidd = 2;
    /**
     * True from the moment a full refresh is sent until pendingInnings counts down to zero,
     * whether by response or failure.
     */
    public boolean isFetching = false;
    /**
     * Set once the load-more listener fires and cleared by LoadMoreDataList's delayed response or
     * its failure, so a scroll that stays at the bottom starts only one load-more at a time.
     */
    public boolean isLoading = false;
    /**
     * Holds the current load-more listener so initScrollListener can remove it before adding the
     * next.
     */
    public RecyclerView.OnScrollListener scrollListener;
    /**
     * Innings responses of the current fetch still to arrive; the last one clears isFetching.
     */
    public int pendingInnings = 0;
    public OversInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Nothing is constructed here; the arguments go into static fields, which onViewCreated and
     * every request later read.
     */
    public static void getInstance(String matchjsondata, ArrayList<MatchesModel.Datas>
            inningdatasArrayList, int position) {
        try {
            smatchdata = matchjsondata;
            mdatasArrayList = inningdatasArrayList;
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_live_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_commentry = view.findViewById(R.id.rv_commentry);
        tv_inning1 = view.findViewById(R.id.tv_inning1);
        tv_country_inning1 = view.findViewById(R.id.tv_country_inning1);
        tv_country_name = view.findViewById(R.id.tv_country_name);
        tv_inning2 = view.findViewById(R.id.tv_inning2);
        tv_inning3 = view.findViewById(R.id.tv_inning3);
        tv_inning4 = view.findViewById(R.id.tv_inning4);
        tv_score = view.findViewById(R.id.tv_score);
        tv_runrate = view.findViewById(R.id.tv_runrate);
        tv_rqrunrate = view.findViewById(R.id.tv_rqrunrate);
        tv_result = view.findViewById(R.id.tv_result);
        mypb = view.findViewById(R.id.mypb);
        tv_no_records = view.findViewById(R.id.tv_no_records);
        // Kept in a field because the load-more listener asks it for the last visible position.
        linearLayoutManager = new LinearLayoutManager(requireActivity());
        rv_commentry.setLayoutManager(linearLayoutManager);

        // Any missing key, wrong type or bad index jumps to the catch and leaves the remaining
        // labels unset; if the failure comes before the Innings read, inningjsonArray stays null
        // and getCommentry sends nothing.
        try {
            tv_result.setText(mdatasArrayList.get(mposition).getResultText());
            compjsonObject = new JSONObject(smatchdata).
                    getJSONObject("Competition");
            homejsonObject = new JSONObject(smatchdata).
                    getJSONObject("HomeTeam");
            awayjsonObject = new JSONObject(smatchdata).
                    getJSONObject("AwayTeam");
            vanuejsonObject = new JSONObject(smatchdata).
                    getJSONObject("Venue");

            inningjsonArray = new JSONObject(smatchdata).
                    getJSONArray("Innings");
            // The number of innings picks the layout. One innings shows only the batting side's
            // name with the first-innings label; two to four show both names, with finished
            // innings written as RunsScored-NumberOfWicketsFallen (OversBowled), for example 250,
            // 8 and 50 give "250-8 (50)".
            if (inningjsonArray.length() == 1) {
                JSONObject object = inningjsonArray.getJSONObject(0);
                // The batting side's name stays and the other name view is hidden; a BattingTeamId
                // that matches neither side leaves both views unchanged.
                if (object.getInt("BattingTeamId") == (homejsonObject.getInt("Id"))) {
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setVisibility(View.GONE);
                    tv_country_inning1.setTextColor(Color.BLACK);
                    tv_inning1.setText(R.string._1st_inn);
                } else if (object.getInt("BattingTeamId") == (awayjsonObject.getInt("Id"))) {
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_inning1.setVisibility(View.GONE);
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(R.string._1st_inn);
                }

            } else if (inningjsonArray.length() == 2) {
                JSONObject object0 = inningjsonArray.getJSONObject(0);
                // These names are overwritten by the second-innings block just below, so the final
                // names follow object1. For example, home batting first and away second ends with
                // tv_country_name showing away and tv_country_inning1 showing home.
                if (object0.getInt("BattingTeamId") == (homejsonObject.getInt("Id"))) {
                    tv_country_name.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_inning1.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_inning1.setText(String.format("%s-%s (%s)", object0.getInt("RunsScored")
                            , object0.getInt("NumberOfWicketsFallen"),
                            object0.getInt("OversBowled")));
                } else if (object0.getInt("BattingTeamId") == (awayjsonObject.getInt("Id"))) {
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_inning1.setText(String.format("%s-%s (%s)", object0.getInt("RunsScored")
                            , object0.getInt("NumberOfWicketsFallen"),
                            object0.getInt("OversBowled")));
                }

                JSONObject object1 = inningjsonArray.getJSONObject(1);
                // tv_country_name always ends up holding the side batting in the current second
                // innings, drawn in black next to the 2nd-innings label.
                if (object1.getInt("BattingTeamId") == (homejsonObject.getInt("Id"))) {
                    tv_country_name.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_inning1.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(R.string._2nd_in);
                } else if (object1.getInt("BattingTeamId") == (awayjsonObject.getInt("Id"))) {
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(R.string._2nd_in);
                }
            } else if (inningjsonArray.length() == 3) {
                JSONObject object0 = inningjsonArray.getJSONObject(0);
                JSONObject object1 = inningjsonArray.getJSONObject(1);
                JSONObject object2 = inningjsonArray.getJSONObject(2);
                if (object0.getInt("BattingTeamId") == (homejsonObject.getInt("Id"))) {
                    tv_country_name.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_inning1.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_inning1.setText(String.format("%s-%s (%s)", object0.getInt("RunsScored")
                            , object0.getInt("NumberOfWicketsFallen"),
                            object0.getInt("OversBowled")));
                } else if (object0.getInt("BattingTeamId") == (awayjsonObject.getInt("Id"))) {
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_inning1.setText(String.format("%s-%s (%s)", object0.getInt("RunsScored")
                            , object0.getInt("NumberOfWicketsFallen"),
                            object0.getInt("OversBowled")));
                }

                if (object1.getInt("BattingTeamId") == (homejsonObject.getInt("Id"))) {
                    tv_country_name.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_inning1.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(R.string._2nd_in);
                } else if (object1.getInt("BattingTeamId") == (awayjsonObject.getInt("Id"))) {
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(R.string._2nd_in);
                }

                if (object2.getInt("BattingTeamId") == (homejsonObject.getInt("Id"))) {
                    tv_inning3.setText(String.format(" & %s-%s (%s)", object2.getInt("RunsScored")
                            , object2.getInt("NumberOfWicketsFallen"),
                            object2.getInt("OversBowled")));
                } else if (object2.getInt("BattingTeamId") == (awayjsonObject.getInt("Id"))) {
                    tv_inning3.setText(String.format(" & %s-%s (%s)", object2.getInt("RunsScored")
                            , object2.getInt("NumberOfWicketsFallen"),
                            object2.getInt("OversBowled")));
                }

            } else if (inningjsonArray.length() == 4) {
                JSONObject object0 = inningjsonArray.getJSONObject(0);
                JSONObject object1 = inningjsonArray.getJSONObject(1);
                JSONObject object2 = inningjsonArray.getJSONObject(2);
                JSONObject object3 = inningjsonArray.getJSONObject(3);
                // With four innings every innings is finished, so tv_score is hidden, innings two
                // shows its score in place of the label, and innings three and four are appended
                // through tv_inning3 and tv_inning4.
                tv_score.setVisibility(View.GONE);
                if (object0.getInt("BattingTeamId") == (homejsonObject.getInt("Id"))) {
                    tv_country_name.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_inning1.setText(String.format("%s", awayjsonObject.getString("ShortName")));

                    tv_inning1.setText(String.format("%s-%s (%s)", object0.getInt("RunsScored")
                            , object0.getInt("NumberOfWicketsFallen"),
                            object0.getInt("OversBowled")));
                } else if (object0.getInt("BattingTeamId") == (awayjsonObject.getInt("Id"))) {
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));

                    tv_inning1.setText(String.format("%s-%s (%s)", object0.getInt("RunsScored")
                            , object0.getInt("NumberOfWicketsFallen"),
                            object0.getInt("OversBowled")));
                }

                if (object1.getInt("BattingTeamId") == (homejsonObject.getInt("Id"))) {
                    tv_country_name.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_inning1.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(String.format("%s-%s (%s)", object1.getInt("RunsScored")
                            , object1.getInt("NumberOfWicketsFallen"),
                            object1.getInt("OversBowled")));
                } else if (object1.getInt("BattingTeamId") == (awayjsonObject.getInt("Id"))) {
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(String.format("%s-%s (%s)", object1.getInt("RunsScored")
                            , object1.getInt("NumberOfWicketsFallen"),
                            object1.getInt("OversBowled")));
                }

                if (object2.getInt("BattingTeamId") == (homejsonObject.getInt("Id"))) {
                    tv_inning3.setText(String.format(" & %s-%s (%s)", object2.getInt("RunsScored")
                            , object2.getInt("NumberOfWicketsFallen"),
                            object2.getInt("OversBowled")));
                } else if (object2.getInt("BattingTeamId") == (awayjsonObject.getInt("Id"))) {
                    tv_inning3.setText(String.format(" & %s-%s (%s)", object2.getInt("RunsScored")
                            , object2.getInt("NumberOfWicketsFallen"),
                            object2.getInt("OversBowled")));
                }
                if (object3.getInt("BattingTeamId") == (homejsonObject.getInt("Id"))) {
                    tv_inning4.setText(String.format(" & %s-%s (%s)", object3.getInt("RunsScored")
                            , object3.getInt("NumberOfWicketsFallen"),
                            object3.getInt("OversBowled")));
                } else if (object3.getInt("BattingTeamId") == (awayjsonObject.getInt("Id"))) {
                    tv_inning4.setText(String.format(" & %s-%s (%s)", object3.getInt("RunsScored")
                            , object3.getInt("NumberOfWicketsFallen"),
                            object3.getInt("OversBowled")));
                }
            }
            // Before play starts, the result and both names are hidden; a null status makes equals
            // throw inside the try, and the exception is only printed.
            if (mdatasArrayList.get(mposition).getGameStatusId().equals("Prematch")) {
                tv_result.setVisibility(View.GONE);
                tv_country_inning1.setVisibility(View.GONE);
                tv_country_name.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The refresh repeats the prematch check, adding the not-started message, and then
        // fetches.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            try {
                if (mdatasArrayList.get(mposition).getGameStatusId().equals("Prematch")) {
                    tv_result.setVisibility(View.GONE);
                    tv_country_inning1.setVisibility(View.GONE);
                    tv_country_name.setVisibility(View.GONE);
                    tv_no_records.setVisibility(View.VISIBLE);
                    tv_no_records.setText(R.string.no_started);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getCommentry();
            // The spinner is stopped at once because getCommentry only enqueues requests; mypb
            // covers the wait for the responses.
            swipeRefreshLayout.setRefreshing(false);
        });

        // This listener is never removed, unlike the load-more one, so pull-to-refresh is gated
        // even before any commentary arrives. For example, a top row at -40 px disables the swipe,
        // while 0 or an empty list enables it.
        rv_commentry.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh only while the list is scrolled to the top
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

            }
        });

        // The not-started message is shown before the first fetch; a later response with rows
        // hides it again.
        try {
            if (mdatasArrayList.get(mposition).getGameStatusId().equals("Prematch")) {
                tv_result.setVisibility(View.GONE);
                tv_country_inning1.setVisibility(View.GONE);
                tv_country_name.setVisibility(View.GONE);
                tv_no_records.setVisibility(View.VISIBLE);
                tv_no_records.setText(R.string.no_started);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // First fetch runs immediately; the runnable below repeats it every 20 seconds.
        getCommentry();

        // The runnable is stored as it is posted so run() can post itself again and onPause,
        // onResume and onDestroy can remove it by reference.
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                getCommentry();
                handler.postDelayed(runnable, delay);
            }
        }, delay);
    }


    /**
     * This fetches the overs that follow lastOver, the last over number, for the given inning and
     * appends them to updatelistiem.
     */
    private void LoadMoreDataList(int lastOver, int inning) {
        try {

            // Shown for the length of the load; the delayed response or the failure hides it.
            mypb.setVisibility(View.VISIBLE);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            APIService service = retrofit.create(APIService.class);
            // Five overs are asked for, starting after lastOver, which is sent as a string.
            service.getComments(mdatasArrayList.get(mposition).getId(),
                    "eccn:true", 5, "" + lastOver, true, inning, "").enqueue(new Callback<CommentaryModel>() {
                @Override
                public void onResponse(Call<CommentaryModel> call, Response<CommentaryModel> response) {
                    try {
                        // Handling is deferred by 2000 ms. Retrofit on Android delivers this
                        // callback on the main thread, so the new Handler posts there too.
                        // isLoading stays true for those two seconds, so further scrolling at the
                        // bottom starts no second load.
                        new Handler().
                                postDelayed(() -> {

                                    try {
                                        rv_commentry.setVisibility(View.VISIBLE);
                                        // Both flags are cleared before the body check, so a null
                                        // body still reopens full refreshes and load-more.
                                        isFetching = false;
                                        isLoading = false;
                                        if (response.body() != null) {
                                            oversArrayList  =  response.body().getInnings().getOvers();

                                            // New overs go after the existing rows. i runs from
                                            // the old size to the new size while j indexes the
                                            // response. For example, 10 existing rows plus 5 new
                                            // ones fill positions 10 to 14, which are notified as
                                            // inserted.
                                            int size = updatelistiem.size() + oversArrayList.size();
                                            int i = updatelistiem.size();
                                            int j = 0;


                                            for (; i < size; i++) {
                                                updatelistiem.add(oversArrayList.get(j));
                                                j++;
                                            }
                                            // After the loop j is the number of new rows and size
                                            // - j is the old size; an empty response makes j 0 and
                                            // notifies an empty range.
                                            matchAdapter.notifyItemRangeInserted(size - j, j);
                                            try {
                                                // The header takes its totals from the first row.
                                                // For example, TotalInningRuns 120,
                                                // TotalInningWickets 3 and OverNumber 18 give "120-3
                                                // (18)"; an empty list throws here and the inner
                                                // catch lets the rest run.
                                                tv_score.setText(String.format("%s-%s (%s)",
                                                        updatelistiem.get(0).getTotalInningRuns(),
                                                        updatelistiem.get(0).getTotalInningWickets(),
                                                        updatelistiem.get(0).getOverNumber()));

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            mypb.setVisibility(View.GONE);
                                            // The listener is renewed with the new last over, so the
                                            // next load-more asks for the overs below it.
                                            initScrollListener(updatelistiem.get(updatelistiem.size() - 1).getOverNumber(), inning);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }, 2000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CommentaryModel> call, Throwable t) {
                    // isLoading is cleared so the next scroll to the bottom can try again, and the
                    // list is swapped for a message.
                    isLoading = false;
                    mypb.setVisibility(View.GONE);
                    tv_no_records.setVisibility(View.VISIBLE);
                    rv_commentry.setVisibility(View.GONE);
                    // Host-resolution and connect failures show the no-internet text; every other
                    // failure shows the no-record text.
                    if (t.getMessage().contains("Unable to resolve host") ||
                            t.getMessage().toLowerCase().contains("failed to connect")) {
                        tv_no_records.setText(R.string.no_internet_connection);
                    } else {
                        tv_no_records.setText(R.string.no_record);
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the whole list. One request per entry of inningjsonArray asks for that innings' 10
     * latest overs, with innings numbered from 1. Each response appends its overs in arrival
     * order, builds a new adapter over the full list and installs a load-more listener for its own
     * innings, so the response that arrives last decides which innings load-more continues.
     */
    private void getCommentry() {
        mypb.setVisibility(View.VISIBLE);
        // Polls and swipes that arrive while a request is pending are skipped. The flag is cleared
        // by the last response or failure of the batch. The progress bar is shown before this
        // check, so a skipped call leaves it visible until a response hides it.
        if (!isFetching) {
            isFetching = true;
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            APIService service = retrofit.create(APIService.class);
            // inningjsonArray is assigned only in onViewCreated; it stays null if that parse failed,
            // and then nothing is fetched.
            if (inningjsonArray != null && inningjsonArray.length() > 0) {
                // Cleared before any request is sent, so a poll or swipe replaces the rows rather
                // than adding the same overs again.
                updatelistiem.clear();
                // The counter is set before any request is enqueued, so an early response cannot
                // bring it to zero while requests are still outstanding.
                pendingInnings = inningjsonArray.length();
                for (int i = 0; i < inningjsonArray.length(); i++) {
                    // The anonymous callback needs an effectively final copy of the loop index to
                    // know its innings number.
                    int finalI = i;
                    service.getComments(mdatasArrayList.get(mposition).getId(),
                            "eccn:true", 10, "", true, i + 1, "").enqueue(new Callback<CommentaryModel>() {
                        @Override
                        public void onResponse(Call<CommentaryModel> call, Response<CommentaryModel> response) {
                            // The first response of the batch hides the progress bar.
                            mypb.setVisibility(View.GONE);
                            try {
                                // The decrement comes before the body check, so a null body still
                                // counts toward the end of the batch.
                                if (--pendingInnings == 0) {
                                    isFetching = false;
                                }
                                if (response.body() != null) {
                                    updatelistiem.addAll(response.body().getInnings().getOvers());

                                    try {
                                        tv_score.setText(String.format("%s-%s (%s)", updatelistiem.get(0).getTotalInningRuns(), updatelistiem.get(0).getTotalInningWickets(), updatelistiem.get(0).getOverNumber()));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    rv_commentry.setVisibility(View.VISIBLE);
                                    // A new adapter over the same list is set on each response, so
                                    // the RecyclerView binds every row again.
                                    matchAdapter = new OverCommentaryAdapter(getContext(), updatelistiem);
                                    rv_commentry.setAdapter(matchAdapter);
                                    // Reset to 2 on every response of the batch.
                                    pageidd = 2;
                                    if (updatelistiem.size() != 0) {
                                        // The last over is read from the final row of the whole
                                        // list, which after several responses holds the rows of
                                        // whichever innings arrived last. For example, rows for
                                        // overs 50 to 41 followed by 20 to 11 give 11.
                                        int lastover = updatelistiem.get(updatelistiem.size() - 1).getOverNumber();
                                        int inning = finalI + 1;
                                        initScrollListener(lastover, inning);
                                    }

                                    // An empty list shows the no-record text; otherwise the
                                    // message, including a not-started one, is hidden.
                                    if (updatelistiem.size() == 0) {
                                        tv_no_records.setVisibility(View.VISIBLE);
                                        tv_no_records.setText(R.string.no_record);
                                    } else {
                                        tv_no_records.setVisibility(View.GONE);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<CommentaryModel> call, Throwable t) {

                            // A failure hides the list even when another innings of the same batch
                            // has already filled it; a later successful response shows it again.
                            mypb.setVisibility(View.GONE);
                            tv_no_records.setVisibility(View.VISIBLE);
                            rv_commentry.setVisibility(View.GONE);
                            if (t.getMessage().contains("Unable to resolve host") ||
                                    t.getMessage().toLowerCase().contains("failed to connect")) {
                                tv_no_records.setText(R.string.no_internet_connection);
                            } else {
                                tv_no_records.setText(R.string.no_record);
                            }

                            // Failure also counts, so the next poll or swipe can retry.
                            if (--pendingInnings == 0) {
                                isFetching = false;
                            }
                        }


                    });
                }
            } else {
                // The progress bar shown on entry is hidden because no request will arrive to hide
                // it.
                mypb.setVisibility(View.GONE);
                // Nothing was sent, so no response will clear the flag.
                isFetching = false;
            }
        }
    }

    /**
     * Stops the poll while the fragment is not in the foreground; requests already enqueued are
     * not cancelled and still run their callbacks.
     */
    @Override
    public void onPause() {
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The poll that onPause removed starts again; removing it first keeps a single poll on
        // the first resume, which follows onViewCreated's post.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    /**
     * Removing the runnable keeps the handler from calling getCommentry after the fragment is
     * destroyed, since the runnable refers to this fragment.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }



    /**
     * Each call builds a listener that holds its own copies of lastOver and inning, so a load-more
     * always uses the values from the most recent call.
     */
    private void initScrollListener(int lastOver, int inning) {

        // The previous load-more listener is replaced, not kept beside the new one.
        rv_commentry.removeOnScrollListener(scrollListener);
        rv_commentry.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The same top-row check as the permanent listener runs here as well.
                super.onScrolled(recyclerView, dx, dy);
                int topRowVerticalPosition;
                if (recyclerView == null ||
                        recyclerView.getChildCount() == 0) topRowVerticalPosition = 0;
                else
                    topRowVerticalPosition = recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                if (!isLoading) {
                    // This fires when the last visible position equals the last index of
                    // updatelistiem, for example 29 when there are 30 rows.
                    if (linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == updatelistiem.size() - 1) {
                        //bottom of list!
                        loadMore(lastOver, inning);
                        // The flag is set just after loadMore returns; loadMore only enqueues the
                        // request, so the flag is set before any response can clear it.
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Pass-through to LoadMoreDataList with the same arguments.
     */
    private void loadMore(int lastOver, int inning) {
        LoadMoreDataList(lastOver, inning);
    }
}
