/*
 * Shows the fours, sixes or wickets of one innings of a match whose JSON and list position must be
 * stored beforehand through the static getInstance. onViewCreated parses the match JSON to fill
 * the innings spinner and wires both spinners, swipe-to-refresh and a repeating 20-second
 * Runnable; each of these calls getCommentry with the current static selection. getCommentry
 * fetches the first page of overs and replaces the shared list. When the last over number is above
 * 1, it installs a scroll listener that, at the bottom of the list, calls LoadMoreDataList to
 * fetch and append the following page. isFetching drops first-page calls while one is pending, and
 * isLoading stops a second page request while one is pending.
 */
package talrito.cricketscore.cricketapp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Objects;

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

@SuppressWarnings({"deprecation", "ConstantConditions", "SameParameterValue"})
public class HighlightsFragment extends Fragment {
    // Raw match JSON stored by getInstance; onViewCreated reads Competition, HomeTeam, AwayTeam,
    // Venue and Innings from it.
    public static String smatchdata;
    // Current highlight token sent to the API, taken from hightlights1. Being static, it keeps its
    // last value across fragment instances.
    public static String highlightss;
    // Current innings number as sent to the API, 1-based. The spinner listener sets it by parsing
    // the "Inning N" label.
    public static int inning;
    public JSONObject homejsonObject;
    public JSONObject awayjsonObject;
    public JSONObject vanuejsonObject;
    public JSONObject compjsonObject;
    public JSONArray inningjsonArray;
    public CommentaryAdapter matchAdapter;
    // Static list that backs the adapter. getCommentry clears and refills it, and LoadMoreDataList
    // appends to it; the paging listener compares its last index with the last visible row.
    public static final ArrayList<CommentaryModel.Innings.Overs> updatelistiem = new ArrayList<>();
    // Holds the overs list of the latest response, first page or later page.
    public ArrayList<CommentaryModel.Innings.Overs> oversArrayList;
    public RecyclerView rv_commentry;
    public Spinner spinner_country, spinner_highlights;
    public ProgressBar mypb;
    public TextView tv_no_records;
    public LinearLayout ll_spinner;
    public LinearLayoutManager linearLayoutManager;
    public SwipeRefreshLayout swipeRefreshLayout;
    // The paging listener added by initScrollListener; it is removed before the next one is added.
    public RecyclerView.OnScrollListener scrollListener;
    public boolean isFetching = false;
    public boolean isLoading = false;
    public static ArrayList<MatchesModel.Datas> mdatasArrayList = new ArrayList<>();
    public static int mposition;
    // Spinner labels; each index matches the API token at the same index in hightlights1.
    public final String[] hightlights = {"Four", "Sixes", "Wickets"};
    public final String[] hightlights1 = {"four", "six", "wicket"};
    public final ArrayList<String> innings = new ArrayList<>();
    // Handler() binds to the Looper of the thread that constructs the fragment; the refresh
    // Runnable runs there.
    public final Handler handler = new Handler();
    public Runnable runnable;
    // Milliseconds between automatic refreshes.
    public final int delay = 20000;

    public HighlightsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_highlights_info, container, false);
    }

    @Override
    public void onDestroy() {
        // Stops the self-reposting refresh so it does not call getCommentry after the fragment is
        // gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause stopped the refresh loop; start it again, once.
        handler.removeCallbacks(runnable);
        // On the first resume, this replaces the post made in onViewCreated, so the first
        // automatic refresh comes one delay after resume.
        handler.postDelayed(runnable, delay);
    }

    // Returns nothing. It stores the match JSON, the match list and the index into that list,
    // which onViewCreated and every fetch read for the match id and game status.
    public static void getInstance(String smatch, ArrayList<MatchesModel.Datas> mdatasArrayLists, int position) {
        try {
            smatchdata = smatch;
            mdatasArrayList = mdatasArrayLists;
            mposition = position;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_spinner = view.findViewById(R.id.ll_spinner);
        rv_commentry = view.findViewById(R.id.rv_commentry);
        spinner_country = view.findViewById(R.id.spinner_country);
        spinner_highlights = view.findViewById(R.id.spinner_highlights);
        mypb = view.findViewById(R.id.mypb);
        tv_no_records = view.findViewById(R.id.tv_no_records);

        // Setting this adapter selects index 0, which fires the listener below with "four".
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(),
                android.R.layout.simple_spinner_item, hightlights);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_highlights.setAdapter(adapter);

        linearLayoutManager = new LinearLayoutManager(requireActivity());
        rv_commentry.setLayoutManager(linearLayoutManager);
        try {
            // Each line parses smatchdata again. A missing key or null data throws here, which
            // skips the rest of the block and leaves the innings spinner empty.
            compjsonObject = new JSONObject(smatchdata).getJSONObject("Competition");
            homejsonObject = new JSONObject(smatchdata).getJSONObject("HomeTeam");
            awayjsonObject = new JSONObject(smatchdata).getJSONObject("AwayTeam");
            vanuejsonObject = new JSONObject(smatchdata).getJSONObject("Venue");
            inningjsonArray = new JSONObject(smatchdata).getJSONArray("Innings");
            // With an empty Innings array, inning and highlightss keep whatever static values they
            // already had.
            if (inningjsonArray.length() != 0) {
                // Traced: 3 innings give inning 2, 2 innings give inning 1, and 1 innings gives
                // inning 1.
                if (inningjsonArray.length() > 1) {
                    inning = inningjsonArray.length() - 1;
                } else {
                    inning = inningjsonArray.length();
                }
                highlightss = "four";
                innings.clear();
                for (int i = 0; i < inningjsonArray.length(); i++) {
                    innings.add("Inning " + (i + 1));
                }
                ArrayAdapter<String> inningsAdapter = new ArrayAdapter<>(requireActivity(),
                        android.R.layout.simple_spinner_item, innings);
                inningsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_country.setAdapter(inningsAdapter);
                // The index is inning - 1; for example, inning 2 selects "Inning 2" at index 1.
                spinner_country.setSelection(inning - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Parses the label back to its number, so position 0 ("Inning 1") gives 1.
                inning = Integer.parseInt(innings.get(position).replace("Inning ", ""));
                getCommentry(highlightss, inning);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner_highlights.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the parallel token array; for example, position 1 ("Sixes")
                // gives "six".
                highlightss = hightlights1[position];
                getCommentry(highlightss, inning);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The spinner listeners also call this; the isFetching flag in getCommentry drops calls
        // while one is in flight, and a changed selection is fetched when that call answers.
        getCommentry(highlightss, inning);
        try {
            // For a match whose status is "Prematch", hides the list and spinners and shows the
            // not-started message; an out-of-range position is caught and logged.
            if (mdatasArrayList.get(mposition).getGameStatusId().equals("Prematch")) {
                rv_commentry.setVisibility(View.GONE);
                ll_spinner.setVisibility(View.GONE);
                tv_no_records.setVisibility(View.VISIBLE);
                tv_no_records.setText(R.string.no_started);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            try {
                if (mdatasArrayList.get(mposition).getGameStatusId().equals("Prematch")) {
                    rv_commentry.setVisibility(View.GONE);
                    ll_spinner.setVisibility(View.GONE);
                    tv_no_records.setVisibility(View.VISIBLE);
                    tv_no_records.setText(R.string.no_started);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getCommentry(highlightss, inning);
            // Stops the swipe indicator at once; the progress bar shown by getCommentry tracks the
            // fetch itself.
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
                // An empty list counts as scrolled to the top (0), so swipe-to-refresh stays
                // enabled; otherwise it is enabled only while the first child's top is at or below
                // the list's top edge.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        // The Runnable posts itself again after each fetch, which gives a fetch every delay
        // milliseconds until onPause or onDestroy removes it.
        handler.postDelayed(runnable = new Runnable() {
            public void run() {
                getCommentry(highlightss, inning);
                handler.postDelayed(runnable, delay);
            }
        }, delay);

    }

    // Requests the first page for the given highlight and innings, passing an empty starting-over
    // argument and a count of 5.
    private void getCommentry(String highlights, int inning) {
        // The bar is shown before the isFetching check, so a dropped call still shows it until the
        // pending call answers.
        mypb.setVisibility(View.VISIBLE);
        if (!isFetching) {
            isFetching = true;
            // A new Retrofit is built for each call.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            APIService service = retrofit.create(APIService.class);
            Call<CommentaryModel> runningModel = service.getComments(mdatasArrayList.get(mposition).getId(), "eccn:true", 5, "", true, inning, highlights);
            runningModel.enqueue(new Callback<CommentaryModel>() {
                @Override
                public void onResponse(Call<CommentaryModel> call, Response<CommentaryModel> response) {
                    mypb.setVisibility(View.GONE);
                    try {
                        // The old rows are removed and the adapter is told before the new page
                        // replaces them.
                        if (updatelistiem != null) {
                            updatelistiem.clear();
                        }
                        if (oversArrayList != null) {
                            // This clears the previous response's list. updatelistiem received
                            // copies of its references through addAll, so it is cleared separately
                            // above.
                            oversArrayList.clear();
                        }
                        if (matchAdapter != null) {
                            matchAdapter.notifyDataSetChanged();
                        }
                        // The old list's paging listener pages from its own last over and innings.
                        rv_commentry.removeOnScrollListener(scrollListener);
                        // Cleared before the body is read, so an exception while parsing cannot
                        // leave later calls blocked.
                        isFetching = false;
                        if (response.body() != null) {
                            oversArrayList = (response.body().getInnings().getOvers());
                            if (oversArrayList.size() != 0) {
                                rv_commentry.setVisibility(View.VISIBLE);
                                updatelistiem.addAll(oversArrayList);
                                // Each first page gets a new adapter over the same static list.
                                matchAdapter = new CommentaryAdapter(getContext(), updatelistiem, 2);
                                rv_commentry.setAdapter(matchAdapter);
                                // The last over's number is where paging starts; for example, a
                                // last over of 12 makes the next page request start from "12".
                                int lastOver = oversArrayList.get(oversArrayList.size() - 1).getOverNumber();
                                if (lastOver > 1) {
                                    initScrollListener(lastOver, highlights, inning);
                                }
                                tv_no_records.setVisibility(View.GONE);
                            } else {
                                rv_commentry.setVisibility(View.GONE);
                                tv_no_records.setVisibility(View.VISIBLE);
                                tv_no_records.setText(R.string.no_record);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A selection changed while this call was in flight was dropped; fetch it now.
                    if (!Objects.equals(highlights, highlightss) || inning != HighlightsFragment.inning) {
                        getCommentry(highlightss, HighlightsFragment.inning);
                    }
                }

                @Override
                public void onFailure(Call<CommentaryModel> call, Throwable t) {
                    tv_no_records.setVisibility(View.VISIBLE);
                    rv_commentry.setVisibility(View.GONE);
                    mypb.setVisibility(View.GONE);
                    isFetching = false;
                    // Picks the no-internet text when the message names a host lookup or connect
                    // failure, and the no-record text otherwise.
                    if (t.getMessage().contains("Unable to resolve host") || t.getMessage().toLowerCase().contains("failed to connect")) {
                        tv_no_records.setText(R.string.no_internet_connection);
                    } else
                        tv_no_records.setText(R.string.no_record);
                }
            });
        }
    }

    private void initScrollListener(int lastover, String highlights, int inning) {
        // Removing the previous listener first leaves exactly one paging listener, bound to the
        // newest starting over.
        rv_commentry.removeOnScrollListener(scrollListener);
        rv_commentry.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);


                // isLoading blocks repeated triggers while the next page is pending; it is cleared
                // after the delayed append, or when the page fails.
                if (!isLoading && linearLayoutManager != null) {
                    // The bottom is reached when the last visible position is the list's last
                    // index; with 5 rows, that is position 4.
                    if (linearLayoutManager.findLastVisibleItemPosition() == updatelistiem.size() - 1) {
                        //bottom of list!
                        loadMore(lastover, highlights, inning);
                        // Set after loadMore returns; because the request is enqueued
                        // asynchronously, its callback cannot clear the flag before this line.
                        isLoading = true;
                    }
                }
            }
        });
    }

    private void loadMore(int lastOver, String highlights, int inning) {
        LoadMoreDataList(lastOver, highlights, inning);
    }

    private void LoadMoreDataList(int lastOver, String highlights, int inning) {
        try {
            mypb.setVisibility(View.VISIBLE);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            APIService service = retrofit.create(APIService.class);
            // Requests a page with a count of 10, starting from lastOver passed as a string.
            Call<CommentaryModel> runningModel = service.getComments(mdatasArrayList.get(mposition).getId(), "eccn:true", 10, lastOver + "", true, inning, highlights);
            runningModel.enqueue(new Callback<CommentaryModel>() {
                @Override
                public void onResponse(Call<CommentaryModel> call, Response<CommentaryModel> response) {
                    try {
                        rv_commentry.setVisibility(View.VISIBLE);
                        // The append runs 2000 ms later on a Handler made on the callback's
                        // thread.
                        new Handler().postDelayed(() -> {
                            // Also clears the first-page guard, so getCommentry can run again
                            // after a page arrives.
                            isFetching = false;
                            if (response.body() != null) {
                                oversArrayList = (response.body().getInnings().getOvers());
                                // Traced: 5 rows plus a 10-over page give curSize 15; i runs from
                                // 5 to 14 while j runs from 0 to 9, and the insert is notified at
                                // start 5 with count 10.
                                int curSize = updatelistiem.size() + oversArrayList.size();
                                for (int i = updatelistiem.size(), j = 0; i < curSize; i++, j++) {
                                    updatelistiem.add(oversArrayList.get(j));
                                }
                                matchAdapter.notifyItemRangeInserted(curSize - oversArrayList.size(), oversArrayList.size());
                                // The next page starts below the last over now shown.
                                if (oversArrayList.size() != 0) {
                                    initScrollListener(oversArrayList.get(oversArrayList.size() - 1).getOverNumber(), highlights, inning);
                                }
                            }
                            mypb.setVisibility(View.GONE);
                            isLoading = false;
                        }, 2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<CommentaryModel> call, Throwable t) {
                    // A failed page hides the whole list and shows the message; isLoading is
                    // cleared so scrolling can trigger the page again.
                    mypb.setVisibility(View.GONE);
                    isLoading = false;
                    tv_no_records.setVisibility(View.VISIBLE);
                    rv_commentry.setVisibility(View.GONE);
                    if (t.getMessage().contains("Unable to resolve host") || t.getMessage().toLowerCase().contains("failed to connect")) {
                        tv_no_records.setText(R.string.no_internet_connection);
                    } else
                        tv_no_records.setText(R.string.no_record);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
