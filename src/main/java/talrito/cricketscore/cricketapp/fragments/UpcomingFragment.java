/*
 * Lists upcoming matches in a one-column RecyclerView, with a native ad above them and an
 * interstitial shown on some taps. loadData runs getLiveMatchData, which enqueues a Retrofit
 * getCategories call. onResponse replaces arrayList with the upcoming fixtures and installs a
 * MatchAdapter; onFailure shows the no-wifi panel for connection errors. A tap serializes the
 * tapped match and opens MatchDetailsActivity with the whole list and its position. On ad-path
 * taps, chosen by the static MainActivity.click counter, a non-cancelable dialog waits 4000 ms on
 * handlerint before opening, and AdsShow then shows the interstitial that loadAds prepared.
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

import androidx.annotation.NonNull;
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
import com.google.android.gms.ads.nativead.MediaView;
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

public class UpcomingFragment extends Fragment {

    public RecyclerView rv_matches;
    public TextView tv_no_data;
    public ProgressDialog progressDialog;
    public LinearLayout nativeAdContainer;
    public LinearLayout ll_no_wifi;
    public int countUpcoming;
    /**
     * Holds the loaded interstitial from onAdLoaded until it is shown. It is null while loading,
     * after a failed load and once shown, and in each of those states AdsShow does nothing.
     */
    public InterstitialAd minterstitialAd;

    /**
     * Requests one native ad with the id from App. When the ad arrives, it inflates the ad layout,
     * fills it through populateUnifiedNativeAdView and makes it the only child of nativeLayout. If
     * no ad arrives, nativeLayout keeps whatever visibility and children it had; only
     * Resources.NotFoundException is caught.
     */
    public static void admob_Native(final Activity context, final LinearLayout nativeLayout) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, App.get_Admob_native_Id());
            builder.forNativeAd(nativeAd -> {
                NativeAdView adView =
                        (NativeAdView) context.getLayoutInflater().inflate(R.layout.native_ad_container_bigger, null);
                populateUnifiedNativeAdView(nativeAd, adView);
                nativeLayout.setVisibility(View.VISIBLE);
                // Clearing first means the container ends up holding this one ad, even if it
                // already had children.
                nativeLayout.removeAllViews();
                nativeLayout.addView(adView);
            });

            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers each asset view with adView, then fills the headline, call to action, body and
     * icon from nativeAd. setNativeAd comes last, after every view is registered; the MediaView is
     * not filled by hand because the SDK fills it from the ad.
     */
    public static void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        TextView headlineView = adView.findViewById(R.id.ad_headline);
        adView.setHeadlineView(headlineView);

        TextView body = adView.findViewById(R.id.ad_body);
        adView.setBodyView(body);

        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        adView.setCallToActionView(callToAction);

        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        adView.setIconView(icon);

        headlineView.setText(nativeAd.getHeadline());
        // A missing call to action is made INVISIBLE and keeps its space, while a missing icon is
        // made GONE and collapses.
        if (nativeAd.getCallToAction() == null) {
            callToAction.setVisibility(View.INVISIBLE);
        } else {
            callToAction.setVisibility(View.VISIBLE);
            callToAction.setText(nativeAd.getCallToAction());
        }
        body.setText(nativeAd.getBody());
        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    public Handler handlerint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before any tap; it carries only the 4000 ms delayed
        // opens, which onDestroy drops all at once.
        handlerint = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_match, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so no delayed open calls requireActivity
        // after destruction; a dialog still showing is dismissed along with the fragment.
        handlerint.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public RelativeLayout rl_ads;
    public ProgressBar mypb;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.cv_ads).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        rl_ads = view.findViewById(R.id.rl_ads);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        rv_matches = view.findViewById(R.id.rv_match);
        mypb = view.findViewById(R.id.mypb);
        ll_no_wifi = view.findViewById(R.id.ll_no_wifi);
        TextView tv_matches = view.findViewById(R.id.tv_matches);

        tv_matches.setText(R.string.upcomingm);


        // Retry reruns loadData, which first hides ll_no_wifi and shows mypb.
        view.findViewById(R.id.btn_try_again).setOnClickListener(v -> loadData());



        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 1);
        rv_matches.setLayoutManager(layoutManager);

        loadData();


        swipeRefreshLayout = view.findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            loadData();
            // The swipe spinner is cleared at once; mypb shows the reload until a callback hides
            // it.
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
                // Swipe is enabled only while the first laid-out row's top is at or below the
                // list's top edge; at -25 px, for example, it is disabled.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

            }
        });


        nativeAdContainer = view.findViewById(R.id.nativeAdContainer);
        // Each view creation requests a new native ad for its new container.
        admob_Native(requireActivity(), nativeAdContainer);

        // The interstitial is requested here, before any tap. If it has not loaded when the 4000
        // ms wait ends, AdsShow skips it and only the details screen opens.
        loadAds();

        progressDialog = new ProgressDialog(requireActivity());
        progressDialog.setMessage("Loading Ads...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot dismiss it during the 4000 ms wait; only the delayed
        // runnable dismisses it.
        progressDialog.setCancelable(false);

        rv_matches.addOnItemTouchListener(new RecyclerTouchListener(requireActivity(), rv_matches, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                try {
                    // MainActivity.click is static, so its count outlives this fragment. Traced:
                    // taps set it to 1 (ad path), then 2, 3, 4 (direct), then 5 (reset to 1, ad
                    // path), then 2, 3, 4 again. The ad-path taps are therefore the 1st, 5th, 9th
                    // and so on, one in four after the first.
                    MainActivity.click++;
                    // The match is serialized at tap time, but the delayed runnables read the
                    // arrayList field when they run. A refresh during the 4000 ms wait therefore
                    // sends the new list with the old position and matchdata.
                    final String matchdata = new Gson().toJson(arrayList.get(position));

                    // First click: show the loading dialog, then open details and show the interstitial
                    if (MainActivity.click == 1) {
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                        try {
                            // The non-cancelable dialog covers the 4000 ms wait. Details start
                            // before AdsShow runs. If the fragment is destroyed by then,
                            // onDestroy has removed this runnable, and nothing opens.
                            handlerint.postDelayed(() -> {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                try {
                                    Intent intent = new Intent(requireActivity(), MatchDetailsActivity.class);
                                    // The whole list is sent with the tapped position, so the
                                    // details screen receives every match as well as the index of
                                    // the tapped one. This requires MatchesModel.Datas to be
                                    // Parcelable.
                                    intent.putParcelableArrayListExtra("MATCHDETAILS", arrayList);
                                    intent.putExtra("POSITION", position);
                                    intent.putExtra("MATCHDATA", matchdata);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    requireActivity().startActivity(intent);
                                    countUpcoming++;
                                    // AdsShow runs after startActivity, so the details activity
                                    // has already been launched when the interstitial is shown.
                                    AdsShow();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }, 4000);
                        } catch (Exception e) {
                        }
                        // Returning skips the direct open below; the runnable opens the details
                        // screen later.
                        return;
                    }


                    // Every fifth click resets the counter and shows the interstitial again
                    if (MainActivity.click == 5) {
                        // Resetting to 1 rather than 0 makes the next tap count 2, so each cycle
                        // that follows is four taps long.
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
                                    countUpcoming++;
                                    AdsShow();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }, 4000);
                        } catch (Exception e) {

                        }
                        return;
                    }

                    // Counts 2 to 4 reach this point and open the details screen at once, with no
                    // dialog and no interstitial.
                    Intent intent = new Intent(requireActivity(), MatchDetailsActivity.class);
                    intent.putParcelableArrayListExtra("MATCHDETAILS", arrayList);
                    intent.putExtra("POSITION", position);
                    intent.putExtra("MATCHDATA", matchdata);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    requireActivity().startActivity(intent);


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
     * Shows the interstitial only if one is loaded, and sets AppOpenManager.isAdShow. The
     * callbacks set in loadAds clear the reference and reset the flag. Any exception from show or
     * requireActivity is printed.
     */
    public void AdsShow() {
        try {
            if (minterstitialAd != null) {
                minterstitialAd.show(requireActivity());
                AppOpenManager.isAdShow = Boolean.TRUE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAds() {

        AdRequest adRequest = new AdRequest.Builder().build();
        // The load runs asynchronously, and its outcome only sets fields. A failed load is not
        // retried here; a new load starts only when a shown ad is dismissed while the fragment is
        // still added.
        InterstitialAd.load(requireActivity(), App.get_Admob_interstitial_Id(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                minterstitialAd = null;
                AppOpenManager.isAdShow = Boolean.FALSE;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                minterstitialAd = interstitialAd;

                minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AppOpenManager.isAdShow = Boolean.FALSE;
                        // The next ad-path tap gets a fresh interstitial.
                        if (isAdded()) {
                            loadAds();
                        }
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // minterstitialAd is not cleared here, so the next ad-path tap tries to
                        // show the same ad again.
                        AppOpenManager.isAdShow = Boolean.FALSE;
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reference is dropped once the ad is shown, so each loaded
                        // interstitial appears at most once. Ad-path taps before the next one
                        // has loaded, after the dismissal, open details without an ad.
                        minterstitialAd = null;
                        AppOpenManager.isAdShow = Boolean.TRUE;
                    }
                });
            }
        });

    }

    private void getLiveMatchData() {

        // A new Retrofit client is built for each load, with the Gson converter mapping the reply
        // to MatchesModel.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService service = retrofit.create(APIService.class);


        Call<MatchesModel> call = service.getCategories(12, 12, 12);
        call.enqueue(new Callback<MatchesModel>() {
            @Override
            public void onResponse(Call<MatchesModel> call, Response<MatchesModel> response) {
                // mypb is hidden and the ad area shown before the body is checked, so both change
                // even when the body is null.
                mypb.setVisibility(View.GONE);
                rl_ads.setVisibility(View.VISIBLE);
                try {
                    // A body without the upcoming list keeps the rows and the list their taps read.
                    if (response.body() != null && response.body().getUpcomingFixtures() != null) {
                        arrayList = response.body().getUpcomingFixtures();
                        String matchdata = new Gson().toJson(response.body());
                        // With no upcoming fixtures, the native ad is removed, and the ad
                        // container, list and ad area are hidden behind the no_upcoming text. The
                        // empty adapter below is still set.
                        if (arrayList.size() == 0) {
                            nativeAdContainer.removeAllViews();
                            nativeAdContainer.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText(R.string.no_upcoming);
                            rv_matches.setVisibility(View.GONE);
                            rl_ads.setVisibility(View.GONE);
                        } else {
                            tv_no_data.setVisibility(View.GONE);
                            rv_matches.setVisibility(View.VISIBLE);
                        }

                        // The adapter receives the list, the whole response as JSON and the fixed
                        // value 3.
                        MatchAdapter matchAdapter = new MatchAdapter(getContext(), arrayList, matchdata, 3);
                        rv_matches.setAdapter(matchAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MatchesModel> call, Throwable t) {
                mypb.setVisibility(View.GONE);
                rv_matches.setVisibility(View.GONE);
                rl_ads.setVisibility(View.GONE);
                // Only connectivity messages show ll_no_wifi; any other failure hides the list and
                // the ads and sets no text in tv_no_data.
                if (t.getMessage().contains("Unable to resolve host") || t.getMessage().toLowerCase().contains("failed to connect")) {
                    ll_no_wifi.setVisibility(View.VISIBLE);
                } else {
                    ll_no_wifi.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Replaced by each response that carries an upcoming list; the tap handlers index into it by
     * adapter position.
     */
    public ArrayList<MatchesModel.Datas> arrayList = new ArrayList<>();

    /**
     * doInBackground only enqueues the Retrofit call, which returns immediately. mypb stays up
     * until onResponse or onFailure hides it.
     */
    public void loadData() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Hiding the no-wifi panel here lets a retry start from a blank screen; onFailure
                // shows the panel again if the connection still fails.
                ll_no_wifi.setVisibility(View.GONE);
                mypb.setVisibility(View.VISIBLE);
            }

            // Runs on a background thread, but enqueue returns at once, so this finishes before
            // the reply arrives; Retrofit's callbacks still come on the main thread.
            protected Boolean doInBackground(Void[] params) {
                getLiveMatchData();
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // mypb stays up until the response or the failure arrives.
            }
        }.execute();
    }

    /**
     * Assigned in onViewCreated; the scroll listener enables or disables it.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

}
