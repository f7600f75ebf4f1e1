/*
 * Shows a bottom-centred spinner as the launch screen, starts the Mobile Ads SDK, requests the ad
 * unit IDs from a remote endpoint into the static App store, and begins loading an interstitial.
 * After 4.5 seconds a posted task checks the overlay permission and six runtime permissions. If
 * all are granted it opens MainActivity and tries to show the interstitial; otherwise it opens
 * Permission_Activity, and in both cases the splash finishes. The static AppOpenManager.isAdShow
 * flag is raised and lowered here as the interstitial passes through its load and display
 * callbacks.
 */
package talrito.cricketscore.cricketapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.admodels.APIInterFace;
import talrito.cricketscore.cricketapp.model.AdsModel;
import talrito.cricketscore.cricketapp.utils.App;
import talrito.cricketscore.cricketapp.utils.AppOpenManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends Activity {
    /**
     * Created in onCreate and used in onDestroy to cancel the delayed navigation; a no-argument
     * Handler binds to the creating thread's looper, the main thread here.
     */
    public Handler handler;

    /**
     * Tested by index in onCreate, so positions 0 to 5 are each checked by hand; adding or
     * removing an entry means changing that condition too.
     */
    public static final String[] mPermissions = {
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS
    };

    /**
     * Since isAboveLollipop always returns true, the first operand is always false and the result
     * rests only on ContextCompat.checkSelfPermission.
     */
    private boolean hasPermission(String p) {
        return !isAboveLollipop() || ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Left empty so the back button does nothing while the splash waits to navigate.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Null until an interstitial loads, and set back to null once one has been shown or a load
     * fails, so AdsShow only shows a loaded, unused ad.
     */
    public InterstitialAd minterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which setUpAnimation calls, because window features
        // can't be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Raised at launch; the full-screen and load-failure callbacks in loadAds lower it again.
        AppOpenManager.isAdShow = true;

        // The listener is empty, so nothing here waits for initialization to finish before the ad
        // load starts.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // onCreate already runs on the main thread, so runOnUiThread executes the setup
        // immediately instead of queuing it.
        runOnUiThread(() -> {
            setUpAnimation();
        });

        getAdsData();
        // Starts the interstitial load with the ID App holds at this moment.
        loadAds();

        handler = new Handler();
        try {
            // Runs once after 4500 ms on the main thread; MainActivity is reached only when the
            // overlay permission and all six listed permissions are granted, and any missing one
            // sends the user to Permission_Activity.
            handler.postDelayed(() -> {
                if (Settings.canDrawOverlays(SplashActivity.this)) {
                    if (hasPermission(mPermissions[0]) &&
                            hasPermission(mPermissions[1]) &&
                            hasPermission(mPermissions[2]) &&
                            hasPermission(mPermissions[3]) &&
                            hasPermission(mPermissions[4]) &&
                            hasPermission(mPermissions[5])) {
                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        // Suppresses the transition animation into MainActivity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                        // Called after MainActivity is started, so a loaded interstitial appears
                        // over it; with none loaded the user simply lands on MainActivity.
                        AdsShow();
                    } else {
                        startActivity(new Intent(SplashActivity.this, Permission_Activity.class));
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, Permission_Activity.class));
                }
                // Reached on every branch, so the splash leaves the back stack and back from the
                // next screen doesn't return here.
                finish();
            }, 4500);
        } catch (Exception e) {
        }
    }

    /**
     * Always true, which sends every permission through the runtime check in hasPermission.
     */
    private boolean isAboveLollipop() {
        return true;
    }

    /**
     * Builds the whole layout in code: a RelativeLayout holding one ProgressBar sized 100 by 100
     * pixels, centred horizontally on the bottom edge with a 50-pixel bottom margin.
     */
    private void setUpAnimation() {
        RelativeLayout.LayoutParams layoutParamsProgess = new RelativeLayout.LayoutParams(100, 100);
        layoutParamsProgess.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsProgess.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsProgess.setMargins(0, 0, 0, 50);

        ProgressBar mProgress = new ProgressBar(SplashActivity.this);
        // MULTIPLY blends the given colour into the spinner's indeterminate drawable to tint it.
        mProgress.getIndeterminateDrawable()
                .setColorFilter(Color.parseColor("#01aefe"), PorterDuff.Mode.MULTIPLY);
        RelativeLayout rl = new RelativeLayout(SplashActivity.this);
        rl.addView(mProgress, layoutParamsProgess);
        setContentView(rl);

    }

    /**
     * Shows the loaded interstitial if there is one and raises isAdShow; when minterstitialAd is
     * null nothing happens, and any exception from show is printed and ignored.
     */
    public void AdsShow() {
        try {
            if (minterstitialAd != null) {
                minterstitialAd.show(SplashActivity.this);
                AppOpenManager.isAdShow = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Drops the pending navigation task so it can't start activities or call finish after
            // the splash is destroyed.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onStop() {
        // Clears the keep-screen-on window flag as the activity leaves view.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    /**
     * Builds a Retrofit client with a Gson converter on APIInterFace.BASE_URL and asynchronously
     * requests an AdsModel with the fixed code 5. Remote AdMob IDs are used only when the reply is
     * HTTP 200 with a non-null body, status true, non-null data and publishers, and a publisher ID
     * of 1. Every other outcome, network failure included, stores all four IDs from string
     * resources.
     */
    public void getAdsData() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(APIInterFace.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIInterFace apiInterface = retrofit.create(APIInterFace.class);
        int code = 5;
        Call<AdsModel> call = apiInterface.getads(code);

        call.enqueue(new Callback<AdsModel>() {
            @Override
            public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {

                if (response.code() == 200) {
                    if (response.body() != null) {
                        AdsModel myAd = response.body();
                        if (myAd.isStatus()) {
                            if (myAd.getData() != null) {

                                // Stored before publishers is checked, so App keeps the remote
                                // publisher ID even on paths that fall back to resource IDs.
                                App.set_AdsInt(myAd.getData().getPublisher_id());
                                if (myAd.getData().getPublishers() != null) {
                                    // Only publisher ID 1 takes AdMob IDs from the response; any
                                    // other value uses the resource IDs.
                                    if (App.get_AdsInt() == 1) {
                                        if (myAd.getData().getPublishers().getAdmob() != null) {

                                            // Each of the four AdMob entries falls back on its
                                            // own: a missing interstitial block uses the resource
                                            // ID while native, open and banner may still come from
                                            // the response.
                                            if (myAd.getData().getPublishers().getAdmob().getAdmob_interstitial() != null) {
                                                App.set_Admob_interstitial_Id(myAd.getData()
                                                        .getPublishers()
                                                        .getAdmob()
                                                        .getAdmob_interstitial()
                                                        .getAdmob_interstitial_id());
                                            } else {
                                                App.set_Admob_interstitial_Id(getResources().getString(R.string.admob_interestial));
                                            }

                                            if (myAd.getData().getPublishers().getAdmob().getAdmob_native() != null) {
                                                App.set_Admob_native_Id(myAd.getData()
                                                        .getPublishers()
                                                        .getAdmob()
                                                        .getAdmob_native()
                                                        .getAdmob_Native_id());
                                            } else {
                                                App.set_Admob_native_Id(getResources().getString(R.string.admob_native));
                                            }
                                            if (myAd.getData().getPublishers().getAdmob().getAdmob_open() != null) {
                                                App.set_Admob_open_Id(myAd.getData()
                                                        .getPublishers()
                                                        .getAdmob()
                                                        .getAdmob_open()
                                                        .getAdmob_OpenAd_id());
                                            } else {
                                                App.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                                            }

                                            if (myAd.getData().getPublishers().getAdmob().getAdmob_banner() != null) {
                                                App.set_Admob_banner_Id(myAd.getData()
                                                        .getPublishers()
                                                        .getAdmob()
                                                        .getAdmob_banner()
                                                        .getAdmob_banner_id());
                                            } else {
                                                App.set_Admob_banner_Id(getResources().getString(R.string.bannerads));
                                            }

                                        } else {
                                            // The response has no AdMob block, so all four IDs
                                            // come from resources.
                                            App.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                                            App.set_Admob_native_Id(getResources().getString(R.string.admob_native));
                                            App.set_Admob_interstitial_Id(getResources().getString(R.string.admob_interestial));
                                            App.set_Admob_banner_Id(getResources().getString(R.string.bannerads));
                                        }

                                    } else {
                                        // Publisher ID is not 1.
                                        App.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                                        App.set_Admob_native_Id(getResources().getString(R.string.admob_native));
                                        App.set_Admob_interstitial_Id(getResources().getString(R.string.admob_interestial));
                                        App.set_Admob_banner_Id(getResources().getString(R.string.bannerads));
                                    }
                                } else {
                                    // Publishers is missing from the data.
                                    App.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                                    App.set_Admob_native_Id(getResources().getString(R.string.admob_native));
                                    App.set_Admob_interstitial_Id(getResources().getString(R.string.admob_interestial));
                                    App.set_Admob_banner_Id(getResources().getString(R.string.bannerads));
                                }
                            } else {
                                // Status is true but data is missing.
                                App.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                                App.set_Admob_native_Id(getResources().getString(R.string.admob_native));
                                App.set_Admob_interstitial_Id(getResources().getString(R.string.admob_interestial));
                                App.set_Admob_banner_Id(getResources().getString(R.string.bannerads));
                            }
                        } else {
                            // The server reported a false status.
                            App.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                            App.set_Admob_native_Id(getResources().getString(R.string.admob_native));
                            App.set_Admob_interstitial_Id(getResources().getString(R.string.admob_interestial));
                            App.set_Admob_banner_Id(getResources().getString(R.string.bannerads));
                        }
                    } else {
                        // HTTP 200 with an empty body.
                        App.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                        App.set_Admob_native_Id(getResources().getString(R.string.admob_native));
                        App.set_Admob_interstitial_Id(getResources().getString(R.string.admob_interestial));
                        App.set_Admob_banner_Id(getResources().getString(R.string.bannerads));
                    }
                } else {
                    // Any status code other than 200.
                    App.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                    App.set_Admob_native_Id(getResources().getString(R.string.admob_native));
                    App.set_Admob_interstitial_Id(getResources().getString(R.string.admob_interestial));
                    App.set_Admob_banner_Id(getResources().getString(R.string.bannerads));
                }
            }

            @Override
            public void onFailure(Call<AdsModel> call, Throwable t) {

                App.set_Admob_open_Id(getResources().getString(R.string.open_app_ad_id));
                App.set_Admob_native_Id(getResources().getString(R.string.admob_native));
                App.set_Admob_interstitial_Id(getResources().getString(R.string.admob_interestial));
                App.set_Admob_banner_Id(getResources().getString(R.string.bannerads));


            }
        });
    }

    /**
     * Requests an interstitial for the ID App holds when this is called; the result arrives
     * through the load callback, which stores the ad and wires its full-screen callbacks.
     */
    public void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, App.get_Admob_interstitial_Id(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The minterstitialAd reference will be null until
                        // an ad is loaded.
                        minterstitialAd = interstitialAd;
                        // Attached on load so isAdShow tracks the ad: lowered when it is dismissed
                        // or fails to show, raised when it appears, when the reference is also
                        // cleared because an interstitial can be shown only once.
                        minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                AppOpenManager.isAdShow = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                AppOpenManager.isAdShow = false;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                minterstitialAd = null;
                                AppOpenManager.isAdShow = true;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Keeps minterstitialAd null so AdsShow skips showing, and lowers
                        // isAdShow.
                        minterstitialAd = null;
                        AppOpenManager.isAdShow = false;
                    }
                });
    }

}
