/*
 * Shows a screen with three actions and a native ad. Rate opens the app's store page through a
 * link built from the package name, feedback starts ContactUsActivity, and share opens a chooser
 * with text that carries the same link. After onViewCreated wires the three click listeners, it
 * calls admob_Native. That method requests one native ad, and its callback inflates an ad layout,
 * fills it through populateUnifiedNativeAdView and makes it the container's only child.
 */
package talrito.cricketscore.cricketapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.activity.ContactUsActivity;
import talrito.cricketscore.cricketapp.utils.App;

public class OtherFragment extends Fragment {

    public OtherFragment() {
        // Required empty public constructor
    }

    /**
     * Each asset view is found in the inflated layout and registered with adView before any text
     * or image is set on it, so the ad view knows which child plays which role. A missing call to
     * action only hides its button, while a missing icon drops the icon view entirely.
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

        // INVISIBLE keeps the button's space in the layout, so the rest of the ad does not shift
        // when an ad has no call to action.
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
        // Runs last, after every asset view is registered and filled, so the ad is bound to the
        // finished view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Returns as soon as the request is queued; the lambda runs later, only if an ad loads. Until
     * then, and when no ad arrives at all, the container is left exactly as the layout inflated
     * it. Only a missing-resource error is caught here.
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
                // Clearing first keeps one ad in the container even if the callback runs more than
                // once.
                view.removeAllViews();
                view.addView(adView);

            });
            AdLoader adLoader = builder.build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Resources.NotFoundException e) {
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
        return inflater.inflate(R.layout.fragment_other, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.tv_rate).setOnClickListener(v -> {
            final String appPackageName = requireActivity().getPackageName();
            // The store page is found by this app's own package name, so the link needs no change
            // when the package changes.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        });
        view.findViewById(R.id.tv_feedback).setOnClickListener(v -> {

            Intent intent = new Intent(requireActivity(), ContactUsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });
        view.findViewById(R.id.tv_share).setOnClickListener(v -> {
            // The share work is posted to the looper of the thread handling the click, so it runs
            // after the click handler has returned.
            Handler handler = new Handler(Looper.myLooper());
            handler.post(() -> {
                try {
                    String shareBody = requireActivity().getString(R.string.text_linkShareIt, "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName());
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND)
                            .putExtra(Intent.EXTRA_TEXT, shareBody)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            .setType("text/plain");
                    requireActivity().startActivity(
                            Intent.createChooser(sharingIntent, requireActivity().getString(R.string.text_fileShareAppChoose)));
                } catch (Exception e) {
                    // Any failure while building or starting the chooser, for example
                    // requireActivity on a detached fragment, is printed instead of crashing the
                    // app.
                    e.printStackTrace();
                }
            });

        });

        LinearLayout mAdViewLayout = view.findViewById(R.id.nativeAdContainer);
        admob_Native(requireActivity(), mAdViewLayout);
    }
}
