/*
 * Lists completed cricket fixtures fetched over Retrofit, opens a details screen when a row is
 * tapped, and shows native and interstitial ads around that. onViewCreated binds the views and
 * builds a non-cancelable progress dialog, then starts loadData, which enqueues getLiveMatchData,
 * and loadAds, which loads an interstitial. A successful response replaces arrayList and installs
 * a new MatchAdapter, and the click listener reads that same list. The static counter
 * MainActivity.click decides whether a tap waits four seconds behind the dialog and then shows the
 * interstitial, or opens details at once. minterstitialAd and the static AppOpenManager.isAdShow
 * flag carry the interstitial state between loadAds, AdsShow and the ad callbacks.
 */
package talrito.cricketscore.cricketapp.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;

import java.util.ArrayList;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.activity.MainActivity;
import talrito.cricketscore.cricketapp.activity.MatchDetailsActivity;
import talrito.cricketscore.cricketapp.adapter.MatchAdapter;
import talrito.cricketscore.cricketapp.interfaces.APIService;
import talrito.cricketscore.cricketapp.interfaces.BaseUrl;
import talrito.cricketscore.cricketapp.model.MatchesModel;
import talrito.cricketscore.cricketapp.utils.App;
import talrito.cricketscore.cricketapp.utils.AppOpenManager;
import talrito.cricketscore.cricketapp.utils.RecyclerTouchListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RecentFragment extends Fragment {
    public RecyclerView rv_matches;
    /**
     * Shared by the response callback, which replaces it, and the click listener, which reads a
     * row from it and sends the whole list to the details screen.
     */
    public ArrayList<MatchesModel.Datas> arrayList = new ArrayList<>();
    public SwipeRefreshLayout swipeRefreshLayout;


    // Admob Ads
    public InterstitialAd minterstitialAd;
    /**
     * nativeAdContainer holds the native ad and is emptied and hidden when the fixture list is
     * empty; ll_no_wifi is the panel with the retry button shown on connection failures.
     */
    public LinearLayout nativeAdContainer, ll_no_wifi;
    public RelativeLayout rl_ads;
    /**
     * Created in onCreate and cleared in onDestroy, so every delayed ad-click launch posted on it
     * is dropped when the fragment is destroyed.
     */
    public Handler handlerint;
    public ProgressBar mypb;
    public ProgressDialog progressDialog;
    public TextView tv_no_data;

    /**
     * Builds a fresh Retrofit client on each call and enqueues the request, so it returns before
     * any data arrives. Retrofit on Android delivers the callbacks on the main thread, which lets
     * them touch views directly.
     */
    private void getLiveMatchData() {


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        APIService service = retrofit.create(APIService.class);

        Call<MatchesModel> userCall = service.getCategories(12, 12, 12);

        userCall.enqueue(new Callback<MatchesModel>() {
            @Override
            public void onResponse(Call<MatchesModel> call, Response<MatchesModel> response) {
                // The progress bar is hidden and the ad area shown before the body is checked, so
                // they change even when the body turns out unusable.
                mypb.setVisibility(View.GONE);
                rl_ads.setVisibility(View.VISIBLE);
                try {
                    // A null body or a body without the completed list changes nothing here except
                    // the ad area's visibility, so the rows and the list their clicks read stay.
                    if (response.body() != null && response.body().getCompletedFixtures() != null) {
                        // The field is replaced instead of filled, so later clicks read the latest
                        // fixtures.
                        arrayList = response.body().getCompletedFixtures();
                        // Serializes the entire response body, not just the list, and hands it to
                        // the adapter; the click handler serializes a single row instead.
                        final String matchdata = new Gson().toJson(response.body());
                        // An empty list hides the rows, the ad area and the native ad and shows
                        // the no-recent message, while a non-empty one does the reverse. The
                        // adapter is still set in both cases, so an empty response also clears the
                        // old rows.
                        if (arrayList.size() == 0) {
                            nativeAdContainer.removeAllViews();
                            nativeAdContainer.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText(R.string.no_recent);
                            rv_matches.setVisibility(View.GONE);
                            rl_ads.setVisibility(View.GONE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                            rv_matches.setVisibility(View.VISIBLE);
                        }

                        MatchAdapter adapter = new MatchAdapter(getContext(), arrayList, matchdata, 2);
                        rv_matches.setAdapter(adapter);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // A failure hides the bar, the list and the ad area. Only the no-wifi panel can then
            // appear, so for any other error the screen shows none of them.
            @Override
            public void onFailure(Call<MatchesModel> call, Throwable t) {
                mypb.setVisibility(View.GONE);
                rv_matches.setVisibility(View.GONE);
                rl_ads.setVisibility(View.GONE);

                // The first test is case-sensitive and the second lowercases first. So "Unable to
                // resolve host ..." and "Failed to connect to ..." both show the retry panel,
                // while a timeout message matches neither and hides it.
                if (t.getMessage().contains("Unable to resolve host") || t.getMessage().toLowerCase().contains("failed to connect")) {
                    ll_no_wifi.setVisibility(View.VISIBLE);
                } else {
                    ll_no_wifi.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Registers each asset view with the ad view before filling it and binds the ad last. A
     * missing call to action keeps its space (INVISIBLE), while a missing icon removes its space
     * (GONE).
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        adView.setMediaView(adView.findViewById(R.id.ad_media));
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        adView.setHeadlineView(headlineView);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        adView.setBodyView(bodyView);
        TextView callToActionView = adView.findViewById(R.id.ad_call_to_action);
        adView.setCallToActionView(callToActionView);
        ImageView iconView = adView.findViewById(R.id.ad_app_icon);
        adView.setIconView(iconView);

        headlineView.setText(nativeAd.getHeadline());

        if (nativeAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(nativeAd.getCallToAction());
        }

        bodyView.setText(nativeAd.getBody());
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Queues one native ad request and returns. The callback later replaces whatever the container
     * holds with the filled ad and shows it; if no ad loads, the container is left untouched.
     */
    public void admob_Native(Activity mActivity, LinearLayout view) {
        try {

            AdLoader.Builder builder = new AdLoader.Builder(mActivity, App.get_Admob_native_Id());
            builder.forNativeAd(nativeAd -> {
                NativeAdView adView = (NativeAdView)
                        LayoutInflater.from(mActivity)
                                .inflate(R.layout.native_ad_container_bigger, null);

                populateUnifiedNativeAdView(nativeAd, adView);
                view.setVisibility(View.VISIBLE);
                // Clearing first keeps exactly one ad in the container across repeated callbacks.
                view.removeAllViews();
                view.addView(adView);

            });
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads asynchronously. A failure leaves minterstitialAd null, so AdsShow becomes a no-op, and
     * clears the shared shown flag. A success stores the ad and attaches the callbacks that keep
     * the flag and the reference in step with what is on screen.
     */
    public void loadAds() {


        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(requireActivity(), App.get_Admob_interstitial_Id(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        minterstitialAd = null;
                        AppOpenManager.isAdShow = false;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {

                        minterstitialAd = interstitialAd;
                        // Attached before the ad can be shown, so no show event is missed.
                        minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                AppOpenManager.isAdShow = false;
                                // The next ad-slot click gets a fresh interstitial.
                                if (isAdded()) {
                                    loadAds();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // The reference is kept here, so a later AdsShow can try the same
                                // ad again.
                                AppOpenManager.isAdShow = false;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // The reference is dropped once shown, so AdsShow does nothing
                                // until another interstitial has loaded after the dismissal.
                                minterstitialAd = null;
                                AppOpenManager.isAdShow = true;
                            }
                        });
                    }
                });
    }


    /**
     * Does nothing when no interstitial is loaded. The shared flag is raised right after show is
     * called, ahead of the show callback, and any exception from show is printed rather than
     * thrown.
     */
    public void AdsShow() {
        try {
            if (minterstitialAd != null) {
                minterstitialAd.show(requireActivity());
                AppOpenManager.isAdShow = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A no-argument Handler binds to the current thread's looper, which in onCreate is the
        // main thread, so the delayed launches run where views and startActivity may be used.
        handlerint = new Handler();
    }

    @Override
    public void onDestroy() {
        // A click's pending delay dies with the fragment, and its dialog is closed while its window
        // is still attached.
        handlerint.removeCallbacksAndMessages(null);
        // Only a dialog that is still up is dismissed; a null check covers a fragment destroyed
        // before onViewCreated built it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_match, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cv_ads).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        rl_ads = view.findViewById(R.id.rl_ads);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        rv_matches = view.findViewById(R.id.rv_match);
        this.mypb = view.findViewById(R.id.mypb);
        ll_no_wifi = view.findViewById(R.id.ll_no_wifi);
        ((TextView) view.findViewById(R.id.tv_matches)).setText(R.string.recentm);
        // Retry reruns the whole load, which hides this panel and shows the progress bar again.
        view.findViewById(R.id.btn_try_again).setOnClickListener(v -> {
            loadData();
        });
        // The dialog cannot be cancelled by the user. It is dismissed by the delayed launch or by
        // onDestroy, so it stays up for the full four-second wait.
        progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setMessage("Loading Ads...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        // A span count of 1 lays the fixtures out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 1);
        rv_matches.setLayoutManager(gridLayoutManager);

        // Both loads are asynchronous and independent; neither waits for the other.
        loadData();
        loadAds();
        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The spinner is stopped at once because mypb, not the swipe indicator, shows the load in
        // progress.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadData();
            swipeRefreshLayout.setRefreshing(false);
        });
        rv_matches.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Pull-to-refresh is only enabled while the list is scrolled to the top
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Example: with the first visible row's top at -30 after a small scroll, refresh
                // is disabled; at 0, or with no rows at all, it is enabled.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);


            }
        });

        nativeAdContainer = view.findViewById(R.id.nativeAdContainer);
        admob_Native(requireActivity(), nativeAdContainer);

        rv_matches.addOnItemTouchListener(new RecyclerTouchListener(requireActivity(), rv_matches, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                try {

                    // The first click and every fifth one after it show an interstitial after a short delay
                    MainActivity.click = MainActivity.click + 1;
                    // The tapped row is serialized now, before any delay, so a refresh during the
                    // wait does not change what this tap sends. An out-of-range position throws
                    // into the outer catch and nothing opens.
                    final String matchdata = new Gson().toJson(arrayList.get(position));
                    if (MainActivity.click == 1) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                        try {
                            // After 4000 ms the dialog is closed, details are started, and then
                            // AdsShow runs, so the interstitial is requested after the details
                            // screen has been launched.
                            handlerint.postDelayed(() -> {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                try {
                                    Intent intent = new Intent(requireActivity(), MatchDetailsActivity.class);
                                    // The details screen receives the whole current list, the
                                    // tapped index and that row's JSON under these three keys.
                                    intent.putParcelableArrayListExtra("MATCHDETAILS", arrayList);
                                    intent.putExtra("POSITION", position);
                                    intent.putExtra("MATCHDATA", matchdata);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    requireActivity().startActivity(intent);
                                    AdsShow();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }, 4000);
                        } catch (Exception ignored) {

                        }
                    } else if (MainActivity.click == 5) {
                        // Resetting to 1 rather than 0 means the next tap counts as 2 and does not
                        // hit the first-tap branch.
                        MainActivity.click = 1;
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                        try {
                            handlerint.postDelayed(() -> {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                try {
                                    Intent intent = new Intent(requireActivity(), MatchDetailsActivity.class);
                                    intent.putParcelableArrayListExtra("MATCHDETAILS", arrayList);
                                    intent.putExtra("POSITION", position);
                                    intent.putExtra("MATCHDATA", matchdata);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    requireActivity().startActivity(intent);
                                    AdsShow();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }, 4000);
                        } catch (Exception ignored) {

                        }
                    } else {
                        // Taps that are not on the ad count open details immediately, with no
                        // dialog, delay or interstitial.
                        Intent intent = new Intent(requireActivity(), MatchDetailsActivity.class);
                        intent.putParcelableArrayListExtra("MATCHDETAILS", arrayList);
                        intent.putExtra("POSITION", position);
                        intent.putExtra("MATCHDATA", matchdata);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        requireActivity().startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

    }

    /**
     * doInBackground only enqueues the call, which returns at once. The Retrofit callbacks handle
     * the response whenever it arrives, and they hide the progress bar.
     */
    public void loadData() {
        AsyncTask<Void, Void, Boolean> loadTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread before the background step, so the no-wifi
                // panel is hidden and the bar shown before the request is even built.
                ll_no_wifi.setVisibility(View.GONE);
                mypb.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // Runs on a background thread, but only builds the client and enqueues the call.
                // The result therefore does not mean the data has arrived.
                getLiveMatchData();
                return true;
            }

            @Override
            protected void onPostExecute(Boolean finished) {
                // mypb stays up until the response or the failure arrives.
            }
        };
        loadTask.execute();
    }
}
