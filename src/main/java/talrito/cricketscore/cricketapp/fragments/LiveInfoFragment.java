/*
 * Shows one match's score header and its over-by-over commentary. The static getInstance stores
 * the match JSON, the match list and the selected index; onViewCreated parses that JSON to fill
 * team labels and innings scores, choosing a layout by how many innings exist. Commentary is
 * fetched through Retrofit into the static list updatelistiem, which backs a CommentaryAdapter. A
 * Handler re-fetches the first page every 20 seconds while the fragment is resumed,
 * swipe-to-refresh fetches on demand, and scrolling to the last row requests further overs keyed
 * by an over number. The flags isFetching and isLoading stop the first-page fetch and the page
 * fetch from starting again while one is in flight.
 */
package talrito.cricketscore.cricketapp.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.adapter.CommentaryAdapter;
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
 * Reads all match data from static fields, so getInstance must run before the view is created or
 * the header and every request use stale or missing values.
 */
public class LiveInfoFragment extends Fragment {
    public RecyclerView rv_commentry;
    public TextView tv_no_records,tv_inning1,tv_country_inning1,tv_country_name,tv_inning2,tv_inning3,tv_inning4, tv_score,tv_runrate,tv_rqrunrate, tv_result, tv_upcoming_status;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Raw JSON of the selected match, parsed afresh for each top-level object in onViewCreated.
     */
    public static String smatchdata;
    /**
     * Index into mdatasArrayList; every request takes the match id from this row, so an index
     * outside the list makes each call throw.
     */
    public static int mposition;
    public ProgressBar mypb;
    public JSONObject compjsonObject,homejsonObject,awayjsonObject,vanuejsonObject;
    /**
     * Starts empty so that the innings count sent with each commentary request is 0 when parsing
     * never reaches "Innings".
     */
    public JSONArray inningjsonArray = new JSONArray();
    /**
     * Replaced wholesale by getInstance; the fragment keeps the caller's list reference, not a
     * copy.
     */
    public static ArrayList<MatchesModel.Datas> mdatasArrayList = new ArrayList<>();
    /**
     * The most recent page of overs returned by the server, replaced on each successful response.
     */
    public ArrayList<CommentaryModel.Innings.Overs> oversArrayList;
    /**
     * True while a first-page request is in flight; getCommentry skips the request while it is
     * set, and the delayed load-more append also clears it.
     */
    public boolean isFetching = false;
    /**
     * True from a load-more trigger until its delayed append runs or the request fails, so
     * repeated scroll events at the bottom do not start more requests.
     */
    public boolean isLoading = false;
    /**
     * Kept so initScrollListener can remove the previous load-more listener before adding a new
     * one; without that, each refresh would stack another listener carrying an older over number.
     */
    public RecyclerView.OnScrollListener loadMoreListener;
    /**
     * Shared by every instance of this fragment: a refresh clears it and refills it with the first
     * page, and a load-more appends to it.
     */
    public static final ArrayList<CommentaryModel.Innings.Overs> updatelistiem = new ArrayList<>();
    public CommentaryAdapter matchAdapter;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment; the periodic runnable runs there.
     */
    public final Handler handler = new Handler();
    /**
     * Assigned in onViewCreated when the refresh loop is first posted; onPause, onResume and
     * onDestroy remove it by this reference.
     */
    public Runnable runnable;
    /**
     * In milliseconds, used both for the first periodic fetch and for each repost.
     */
    public final int delay = 20000;//Delay for 20 seconds.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_live_info, container, false);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable); //stop handler when activity not visible
        super.onDestroy();
    }
    @Override
    public void onPause() {
        // onResume starts the loop again.
        handler.removeCallbacks(runnable); //stop handler when activity not visible
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated has already posted the runnable before the first resume, so removing first
        // keeps one pending copy; otherwise two self-reposting loops would run.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delay);
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_no_records = view.findViewById(R.id.tv_no_records);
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
        tv_upcoming_status = view.findViewById(R.id.tv_upcoming_status);

        mypb = view.findViewById(R.id.mypb);
        // requireActivity throws if the fragment is not attached, so this layout manager is only
        // built while an activity exists.
        linearLayoutManager = new LinearLayoutManager(requireActivity());
        rv_commentry.setLayoutManager(linearLayoutManager);

        try {

            // Reading the selected row first means an index out of range throws here and the catch
            // skips the whole header.
            tv_result.setText(mdatasArrayList.get(mposition).getResultText());

            // Any missing key throws JSONException, and the catch at the end skips all remaining
            // header setup, including the Prematch layout. If "Innings" is missing,
            // inningjsonArray stays empty.
            compjsonObject = new JSONObject(smatchdata).getJSONObject("Competition");
            homejsonObject = new JSONObject(smatchdata).getJSONObject("HomeTeam");
            awayjsonObject = new JSONObject(smatchdata).getJSONObject("AwayTeam");
            vanuejsonObject = new JSONObject(smatchdata).getJSONObject("Venue");
            inningjsonArray = new JSONObject(smatchdata).getJSONArray("Innings");

            // Picks the header layout by innings count: the two team labels are tv_country_inning1
            // and tv_country_name, tv_inning1 and tv_inning2 hold the first two innings, and
            // tv_inning3 and tv_inning4 hold later ones with a " & " prefix. A count of 0 or above
            // 4 leaves the inflated header as it is.
            if (inningjsonArray.length() == 1){
                JSONObject inningjsonObject1 = inningjsonArray.getJSONObject(0);
                // With one innings only the batting side's label stays visible; a BattingTeamId
                // matching neither team Id changes nothing.
                if (inningjsonObject1.getInt("BattingTeamId") == homejsonObject.getInt("Id")){
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setVisibility(View.GONE);

                    // Black marks the side batting in this innings.
                    tv_country_inning1.setTextColor(Color.BLACK);
                    tv_inning1.setText(R.string._1st_inn);
                }else if (inningjsonObject1.getInt("BattingTeamId") == awayjsonObject.getInt("Id")){
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_inning1.setVisibility(View.GONE);

                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(R.string._1st_inn);
                }
            }else if (inningjsonArray.length() == 2){
                JSONObject inningjsonObject1 = inningjsonArray.getJSONObject(0);
                if (inningjsonObject1.getInt("BattingTeamId") == homejsonObject.getInt("Id")){
                    tv_country_name.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_inning1.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    // Score text is runs-wickets (overs); for example RunsScored 245,
                    // NumberOfWicketsFallen 7 and OversBowled 50 give "245-7 (50)".
                    tv_inning1.setText(String.format("%s-%s (%s)", inningjsonObject1.getInt("RunsScored"), inningjsonObject1.getInt("NumberOfWicketsFallen"),inningjsonObject1.getInt("OversBowled")));
                }else if (inningjsonObject1.getInt("BattingTeamId") == awayjsonObject.getInt("Id")){
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_inning1.setText(String.format("%s-%s (%s)", inningjsonObject1.getInt("RunsScored"), inningjsonObject1.getInt("NumberOfWicketsFallen"),inningjsonObject1.getInt("OversBowled")));
                }

                // This block runs after the first-innings block and overwrites both labels, so
                // when its BattingTeamId matches a team, the side batting second ends up in
                // tv_country_name, coloured black, and tv_inning2 shows the second-innings label
                // rather than a score.
                JSONObject inningjsonObject2 = inningjsonArray.getJSONObject(1);
                if (inningjsonObject2.getInt("BattingTeamId") == homejsonObject.getInt("Id")){
                    tv_country_name.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_inning1.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(R.string._2nd_in);
                }else if (inningjsonObject2.getInt("BattingTeamId") == awayjsonObject.getInt("Id")){
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(R.string._2nd_in);
                }
            }else if (inningjsonArray.length() == 3){

                // With three innings the first two set labels and scores as in the four-innings
                // case, and the third only adds its score and colours a label.
                JSONObject inningjsonObject1 = inningjsonArray.getJSONObject(0);
                JSONObject inningjsonObject2 = inningjsonArray.getJSONObject(1);
                JSONObject inningjsonObject3 = inningjsonArray.getJSONObject(2);

                if (inningjsonObject1.getInt("BattingTeamId") == homejsonObject.getInt("Id")){
                    tv_country_name.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_inning1.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_inning1.setText(String.format("%s-%s (%s)", inningjsonObject1.getInt("RunsScored"), inningjsonObject1.getInt("NumberOfWicketsFallen"),inningjsonObject1.getInt("OversBowled")));
                }else if (inningjsonObject1.getInt("BattingTeamId") == awayjsonObject.getInt("Id")){
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_inning1.setText(String.format("%s-%s (%s)", inningjsonObject1.getInt("RunsScored"), inningjsonObject1.getInt("NumberOfWicketsFallen"),inningjsonObject1.getInt("OversBowled")));
                }

                if (inningjsonObject2.getInt("BattingTeamId") == homejsonObject.getInt("Id")){
                    tv_country_name.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_inning1.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(String.format("%s-%s (%s)", inningjsonObject2.getInt("RunsScored"), inningjsonObject2.getInt("NumberOfWicketsFallen"),inningjsonObject2.getInt("OversBowled")));
                }else if (inningjsonObject2.getInt("BattingTeamId") == awayjsonObject.getInt("Id")){
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(String.format("%s-%s (%s)", inningjsonObject2.getInt("RunsScored"), inningjsonObject2.getInt("NumberOfWicketsFallen"),inningjsonObject2.getInt("OversBowled")));
                }

                // Colours tv_country_inning1 black when the home side bats third and
                // tv_country_name when the away side does, and appends that innings' score into
                // tv_inning3.
                if (inningjsonObject3.getInt("BattingTeamId") == homejsonObject.getInt("Id")){
                    tv_country_inning1.setTextColor(Color.BLACK);
                    tv_inning3.setText(String.format(" & %s-%s (%s)", inningjsonObject3.getInt("RunsScored"), inningjsonObject3.getInt("NumberOfWicketsFallen"),inningjsonObject3.getInt("OversBowled")));
                }else if (inningjsonObject3.getInt("BattingTeamId") == awayjsonObject.getInt("Id")){
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning3.setText(String.format(" & %s-%s (%s)", inningjsonObject3.getInt("RunsScored"), inningjsonObject3.getInt("NumberOfWicketsFallen"),inningjsonObject3.getInt("OversBowled")));
                }

            }else if (inningjsonArray.length() == 4){

                JSONObject inningjsonObject1 = inningjsonArray.getJSONObject(0);
                JSONObject inningjsonObject2 = inningjsonArray.getJSONObject(1);
                JSONObject inningjsonObject3 = inningjsonArray.getJSONObject(2);
                JSONObject inningjsonObject4 = inningjsonArray.getJSONObject(3);

                // tv_score, which getCommentry fills from the latest over, is hidden here and
                // shown again only when the match is still in play.
                tv_score.setVisibility(View.GONE);

                if (inningjsonObject1.getInt("BattingTeamId") == homejsonObject.getInt("Id")){
                    tv_country_name.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_inning1.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_inning1.setText(String.format("%s-%s (%s)", inningjsonObject1.getInt("RunsScored"), inningjsonObject1.getInt("NumberOfWicketsFallen"),inningjsonObject1.getInt("OversBowled")));
                }else if (inningjsonObject1.getInt("BattingTeamId") == awayjsonObject.getInt("Id")){
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_inning1.setText(String.format("%s-%s (%s)", inningjsonObject1.getInt("RunsScored"), inningjsonObject1.getInt("NumberOfWicketsFallen"),inningjsonObject1.getInt("OversBowled")));
                }

                if (inningjsonObject2.getInt("BattingTeamId") == homejsonObject.getInt("Id")){
                    tv_country_name.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_inning1.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(String.format("%s-%s (%s)", inningjsonObject2.getInt("RunsScored"), inningjsonObject2.getInt("NumberOfWicketsFallen"),inningjsonObject2.getInt("OversBowled")));
                }else if (inningjsonObject2.getInt("BattingTeamId") == awayjsonObject.getInt("Id")){
                    tv_country_inning1.setText(String.format("%s", homejsonObject.getString("ShortName")));
                    tv_country_name.setText(String.format("%s", awayjsonObject.getString("ShortName")));
                    tv_country_name.setTextColor(Color.BLACK);
                    tv_inning2.setText(String.format("%s-%s (%s)", inningjsonObject2.getInt("RunsScored"), inningjsonObject2.getInt("NumberOfWicketsFallen"),inningjsonObject2.getInt("OversBowled")));
                }

                if (inningjsonObject3.getInt("BattingTeamId") == homejsonObject.getInt("Id")){
                    tv_inning3.setText(String.format(" & %s-%s (%s)", inningjsonObject3.getInt("RunsScored"), inningjsonObject3.getInt("NumberOfWicketsFallen"),inningjsonObject3.getInt("OversBowled")));
                }else if (inningjsonObject3.getInt("BattingTeamId") == awayjsonObject.getInt("Id")){
                    tv_inning3.setText(String.format(" & %s-%s (%s)", inningjsonObject3.getInt("RunsScored"), inningjsonObject3.getInt("NumberOfWicketsFallen"),inningjsonObject3.getInt("OversBowled")));
                }

                // While the status is "InPlay" the fourth innings is not written to tv_inning4;
                // the live score in tv_score is shown instead. A null status throws and the catch
                // skips the Prematch check.
                if (!mdatasArrayList.get(mposition).getGameStatusId().equals("InPlay")){
                    if (inningjsonObject4.getInt("BattingTeamId") == homejsonObject.getInt("Id")){
                        tv_inning4.setText(String.format(" & %s-%s (%s)", inningjsonObject4.getInt("RunsScored"), inningjsonObject4.getInt("NumberOfWicketsFallen"),inningjsonObject4.getInt("OversBowled")));
                    }else if (inningjsonObject4.getInt("BattingTeamId") == awayjsonObject.getInt("Id")){
                        tv_inning4.setText(String.format(" & %s-%s (%s)", inningjsonObject4.getInt("RunsScored"), inningjsonObject4.getInt("NumberOfWicketsFallen"),inningjsonObject4.getInt("OversBowled")));
                    }
                }else {
                    tv_score.setVisibility(View.VISIBLE);
                }


            }

            // Runs after the innings branches, so the Prematch layout is reached only when nothing
            // above threw; it hides labels and result and shows the start time followed by the
            // result text.
            if (mdatasArrayList.get(mposition).getGameStatusId().equals("Prematch")){
                view.findViewById(R.id.ll1).setVisibility(View.GONE);
                tv_result.setVisibility(View.GONE);
                tv_country_inning1.setVisibility(View.GONE);
                tv_country_name.setVisibility(View.GONE);

                // Example: "2022-11-02T10:00:00Z" becomes "Wed, Nov 2 10:00 AM" on a device in UTC,
                // in the default locale.
                tv_upcoming_status.setText(String.format("Starts on %s\n\n%s",formatDateTime(mdatasArrayList.get(mposition).getStartDateTime()), mdatasArrayList.get(mposition).getResultText()));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The thread only posts getCommentry to the UI thread so the first fetch starts without
        // waiting for the 20-second loop; the sleep after posting holds back nothing on the UI.
        new Thread(){
            public void run(){
                try {
                    requireActivity().runOnUiThread(() -> getCommentry());

                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // Refresh the commentary periodically
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                getCommentry();
                handler.postDelayed(runnable, delay);
            }
        }, delay);


        //Swipe refresh
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The swipe spinner is stopped as soon as the request is started; mypb shows progress for
        // the request itself.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getCommentry();
            swipeRefreshLayout.setRefreshing(false);
        });

        rv_commentry.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // getChildAt(0) is the first attached row, not necessarily item 0; a top of -40
                // pixels means the list is scrolled down and swipe-to-refresh is turned off, while
                // 0 or more turns it on.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

            }
        });

    }

    private void getCommentry() {
        // Shown before the isFetching check, so a skipped call still shows the bar, and the
        // request already in flight hides it when it returns.
        mypb.setVisibility(View.VISIBLE);

        if (!isFetching){
            isFetching = true;
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            //retrofit instance to perform network call and pass our data interface
            APIService apiService = retrofit.create(APIService.class);
            // The fourth argument is where LoadMoreDataList passes the over number to continue
            // from; this first-page call leaves it blank. The innings count comes from the header
            // parse in onViewCreated.
            Call<CommentaryModel> call = apiService.getComments(mdatasArrayList.get(mposition).getId(),"eccn:true",5,"",true,inningjsonArray.length(),"");
            call.enqueue(new Callback<CommentaryModel>() {
                @Override
                public void onResponse(Call<CommentaryModel> call, Response<CommentaryModel> response) {
                    mypb.setVisibility(View.GONE);

                    try {
                        // updatelistiem is final and never null; clearing it first makes a refresh
                        // replace the list contents with the new page instead of appending.
                        if (updatelistiem != null){
                            updatelistiem.clear();
                        }
                        if (oversArrayList != null){
                            oversArrayList.clear();
                        }

                        // Cleared before the body check, so an empty body still lets the next
                        // timer or swipe fetch again.
                        isFetching = false;
                        if (response.body() != null ) {

                            oversArrayList = response.body().getInnings().getOvers();

                            try {
                                // For example an over with innings runs 120, wickets 3 and over
                                // number 18 gives "120-3 (18)". This inner try lets an empty page
                                // skip the score and still reach the list update.
                                tv_score.setText(String.format("%s-%s (%s)",oversArrayList.get(0).getTotalInningRuns(),oversArrayList.get(0).getTotalInningWickets(),oversArrayList.get(0).getOverNumber()));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            updatelistiem.addAll(oversArrayList);

                            rv_commentry.setVisibility(View.VISIBLE);

                            // A new adapter is built over the same static list on every refresh;
                            // matchAdapter is the one LoadMoreDataList later notifies of appended
                            // rows.
                            matchAdapter = new CommentaryAdapter(getContext(), updatelistiem,1);
                            rv_commentry.setAdapter(matchAdapter);

                            // With an empty page this index is -1, the outer catch takes it, and
                            // the previous load-more listener stays in place.
                            int overNumber = oversArrayList.get(oversArrayList.size() - 1).getOverNumber();

                            // Each successful refresh replaces the load-more listener with one
                            // that keeps this overNumber.
                            initScrollListener(overNumber);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                }

                @Override
                public void onFailure(Call<CommentaryModel> call, Throwable t) {
                    mypb.setVisibility(View.GONE);
                    isFetching = false;

                    // A failed refresh hides the whole list and shows a message in its place.
                    tv_no_records.setVisibility(View.VISIBLE);
                    rv_commentry.setVisibility(View.GONE);

                    // Host-resolution and connection failures get the no-internet text; any other
                    // failure gets the no-record text.
                    if (t.getMessage().contains("Unable to resolve host") || t.getMessage().toLowerCase().contains("failed to connect")){
                        tv_no_records.setText(R.string.no_internet_connection);
                    }else {
                        tv_no_records.setText(R.string.no_record);
                    }

                }
            });
        }

    }

    /**
     * Creates no fragment; it only sets the static fields that every instance reads, so it must be
     * called before the fragment's view is created.
     */
    public static void getInstance(String matchdata, ArrayList<MatchesModel.Datas> matchesList, int position) {
        try {
            smatchdata = matchdata;
            mdatasArrayList = matchesList;
            mposition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initScrollListener(final int overNumber) {
        // Only the listener from the previous call is removed; the swipe listener added in
        // onViewCreated stays, and both enable or disable swipe-to-refresh the same way.
        rv_commentry.removeOnScrollListener(loadMoreListener);
        rv_commentry.addOnScrollListener(loadMoreListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

                // Fires when the last visible position is the list's last index; for example with
                // 20 rows, reaching position 19 requests the next page.
                if (!isLoading && linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == updatelistiem.size() - 1) {
                    //bottom of list!
                    loadMore(overNumber);
                    // Set after loadMore starts the async call. It is reset when the delayed
                    // append runs or the request fails.
                    isLoading = true;
                }
            }
        });
    }

    private void loadMore(int overNumber) {
        LoadMoreDataList(overNumber);
    }

    private void LoadMoreDataList(int overNumber) {
        try {
            mypb.setVisibility(View.VISIBLE);


            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            //retrofit instance to perform network call and pass our data interface
            APIService apiService = retrofit.create(APIService.class);
            // The over number is sent as text, so 42 becomes "42".
            Call<CommentaryModel> call = apiService.getComments(mdatasArrayList.get(mposition).getId(),"eccn:true",5,""+overNumber,true,inningjsonArray.length(),"");
            call.enqueue(new Callback<CommentaryModel>() {
                @Override
                public void onResponse(Call<CommentaryModel> call, Response<CommentaryModel> response) {
                    try {
                        rv_commentry.setVisibility(View.VISIBLE);

                        // The append waits 2 seconds on a new Handler; isLoading stays true during
                        // the wait, so scrolling cannot trigger another page.
                        final Handler handler = new Handler();
                        handler.postDelayed(() -> {

                            isFetching = false;
                            isLoading = false;
                            if (response.body() != null) {
                                oversArrayList = response.body().getInnings().getOvers();

                                // i only counts from the old size to the new size while m walks
                                // the page from its start; for example with 20 rows and a page of
                                // 5, the page lands at positions 20 to 24 and the adapter is told
                                // of 5 rows inserted at 20.
                                int currentSize = updatelistiem.size();
                                int nextLimit = updatelistiem.size() + oversArrayList.size();

                                int m = 0;

                                for (int i = currentSize; i < nextLimit; i++) {

                                    updatelistiem.add(oversArrayList.get(m++));

                                }
                                // Notifies the positions that were just appended.
                                matchAdapter.notifyItemRangeInserted(currentSize, oversArrayList.size());

                                try {
                                    // The score is taken from the first row of the whole list,
                                    // which load-more appends never replace.
                                    tv_score.setText(String.format("%s-%s (%s)",updatelistiem.get(0).getTotalInningRuns(),updatelistiem.get(0).getTotalInningWickets(),updatelistiem.get(0).getOverNumber()));

                                    // The next load-more goes on below the last over now held.
                                    initScrollListener(updatelistiem.get(updatelistiem.size() - 1).getOverNumber());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                mypb.setVisibility(View.GONE);
                            }
                        }, 2000);



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CommentaryModel> call, Throwable t) {
                    mypb.setVisibility(View.GONE);
                    // Clearing isLoading lets a later scroll to the bottom try again with the same
                    // over number, since the listener is not replaced on failure.
                    isLoading = false;

                    tv_no_records.setVisibility(View.VISIBLE);
                    rv_commentry.setVisibility(View.GONE);

                    if (t.getMessage().contains("Unable to resolve host") || t.getMessage().toLowerCase().contains("failed to connect")){
                        tv_no_records.setText(R.string.no_internet_connection);
                    }else {
                        tv_no_records.setText(R.string.no_record);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public String formatDateTime(String time) {
        // Prints 12-hour time with an AM/PM marker, in the default locale and the device's time
        // zone.
        String outputPattern = "EEE, MMM d hh:mm aaa";
        // 'Z' is quoted as a literal, so the time is read in UTC and printed in the device's
        // default zone.
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";//2022-11-02T10:00:00Z
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date;
        String result = time;

        try {
            date = inputFormat.parse(time);
            if (date != null) {
                result = outputFormat.format(date);
            } else {
                // parse either returns a date or throws, so this null branch is only a guard; an
                // unparseable string goes to the catch and keeps the input as the result.
                result = null;
            }
        } catch (ParseException e) {
            // unparseable input is returned unchanged
        }
        return result;
    }

}
