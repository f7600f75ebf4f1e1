/*
 * Shows a five-star rating dialog. Each star click stores a count in star_number, repaints the
 * stars and relabels the submit button. Submit then acts on that count, and Later either closes
 * the host activity or records a postpone flag. The exit flag decides whether leaving finishes the
 * host Activity or only dismisses the dialog.
 */
package talrito.cricketscore.cricketapp.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import talrito.cricketscore.cricketapp.R;
import talrito.cricketscore.cricketapp.activity.ContactUsActivity;
import talrito.cricketscore.cricketapp.utils.SharePreferenceUtil;

/**
 * One instance is the click listener for all five stars and both buttons, and it tells them apart
 * by view id in onClick.
 */
public class RateDialog extends Dialog implements View.OnClickListener {

    public final Activity context;
    public final SharedPreferences RatePref;
    public final ImageView[] imageViewStars;
    public final SharedPreferences.Editor Rateeditor;
    /**
     * When true, both Later and the low-rating submit path finish the host Activity instead of
     * only dismissing the dialog.
     */
    public final boolean exit;
    public ViewGroup ratingBar;
    /**
     * Ranges from 0 to 5, where 0 means no star has been picked yet.
     */
    public int star_number;
    public TextView tvSubmit;
    public ImageView iv_emoji;

    @SuppressLint("ResourceType")
    public RateDialog(final Activity context, boolean exit) {
        super(context, R.style.mydialog);
        this.imageViewStars = new ImageView[5];
        this.context = context;
        this.exit = exit;
        // The layout must be set before initView runs, because every findViewById there searches
        // this dialog's content.
        setContentView(R.layout.dialog_smart_rate);
        // The editor is created once and reused by Later.
        this.RatePref = this.context.getSharedPreferences("RatePref", Context.MODE_PRIVATE);
        this.Rateeditor = this.RatePref.edit();
        initView();
        ratingBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
        // The rating always starts at zero, so submitting before any star is picked only shakes
        // the bar.
        this.star_number = 0;
    }

    private void initView() {
        iv_emoji = findViewById(R.id.iv_emoji);
        tvSubmit = findViewById(R.id.tv_submit);
        TextView tvLater = findViewById(R.id.tv_later);
        ratingBar = findViewById(R.id.scaleRatingBar);
        tvSubmit.setOnClickListener(this);
        tvLater.setOnClickListener(this);

        ImageView ivStar1 = findViewById(R.id.star_1);
        ImageView ivStar2 = findViewById(R.id.star_2);
        ImageView ivStar3 = findViewById(R.id.star_3);
        ImageView ivStar4 = findViewById(R.id.star_4);
        ImageView ivStar5 = findViewById(R.id.star_5);

        ivStar1.setOnClickListener(this);
        ivStar2.setOnClickListener(this);
        ivStar3.setOnClickListener(this);
        ivStar4.setOnClickListener(this);
        ivStar5.setOnClickListener(this);

        // Index i holds star i+1, which lets setStarBar compare the index directly with
        // star_number.
        imageViewStars[0] = ivStar1;
        imageViewStars[1] = ivStar2;
        imageViewStars[2] = ivStar3;
        imageViewStars[3] = ivStar4;
        imageViewStars[4] = ivStar5;
    }

    /**
     * Fills the first star_number stars and grays the rest, then picks the button text. For
     * example, 3 colors indices 0 to 2, grays 3 and 4, and shows the feedback label.
     */
    private void setStarBar() {
        for (int i = 0; i < imageViewStars.length; i++) {
            if (i < star_number)
                imageViewStars[i].setImageResource(R.drawable.ic_star_new);
            else
                imageViewStars[i].setImageResource(R.drawable.ic_star_gray_new);
        }
        // The threshold of 4 matches the submit branch, so the label tells which screen the button
        // will open.
        if (star_number < 4) {
            tvSubmit.setText(R.string.feedback);
        } else {
            tvSubmit.setText(R.string.rating_dialog_submit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.star_1:
                star_number = 1;
                setStarBar();
                break;
            case R.id.star_2:
                star_number = 2;
                setStarBar();
                break;
            case R.id.star_3:
                star_number = 3;
                setStarBar();
                break;
            case R.id.star_4:
                star_number = 4;
                setStarBar();
                break;
            case R.id.star_5:
                star_number = 5;
                setStarBar();
                break;
            // With zero stars neither branch runs, so the bar shakes and the dialog stays open.
            case R.id.tv_submit:
                // Four or more stars open the store listing, fewer open the feedback form
                if (star_number >= 4)
                    if (!SharePreferenceUtil.isRated(context)) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        // The rated flag is set once the store page opens, so later high ratings
                        // only show the toast and leave the dialog open.
                        SharePreferenceUtil.setRated(context, true);
                        dismiss();
                    } else Toast.makeText(context, "You give rating already", Toast.LENGTH_SHORT).show();
                else if (star_number > 0) {
                    // One to three stars lead here and open the contact screen without a
                    // transition animation.
                    Intent i = new Intent(context, ContactUsActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(i);
                    if (exit) {
                        context.finish();
                    } else {
                        dismiss();
                    }
                } else ratingBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                break;
            case R.id.tv_later:
                // In exit mode the host finishes and no RATE_LATER flag is written.
                if (exit) {
                    context.finish();
                } else {
                    Rateeditor.putBoolean("RATE_LATER", true);
                    // commit writes synchronously before the dialog is dismissed.
                    Rateeditor.commit();
                    dismiss();
                }
                break;

        }
    }

}
