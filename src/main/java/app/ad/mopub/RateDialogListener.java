/*
 * Receives the rate dialog's callbacks and stores the chosen stars, truncated to int, in the FvG
 * shared with RatingFeedbackListener. FvG opens a feedback dialog with a RatingFeedbackListener,
 * but only when the host context is an Activity. jQ saves the rating with empty text, shows the
 * submitted toast and sends the submit event unless the call is a manual search.
 */
package app.ad.mopub;

import android.app.Activity;
import android.widget.Toast;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.ui.dialogs.DialogHandler;
import com.calldorado.ui.dialogs.jQ;
import com.calldorado.ui.views.FvG;

public final class RateDialogListener implements jQ {
    public final CardActionHandler handler;
    public final FvG rating;

    public RateDialogListener(CardActionHandler cardActionHandler, FvG rating) {
        this.handler = cardActionHandler;
        this.rating = rating;
    }

    @Override // com.calldorado.ui.dialogs.jQ
    public final void FvG(float f) {
        // The cast truncates toward zero, e.g. 3.5 stars stores 3.
        this.rating.b = (int) f;
        if (AfterCallHelper.getActivityContext(this.handler.helper) instanceof Activity) {
            Activity activity = (Activity) AfterCallHelper.getHostActivity(this.handler.helper);
            this.handler.helper.getCallData(AfterCallHelper.getRateCallContext(this.handler.helper)).isManualSearch();
            // The later save happens in RatingFeedbackListener once feedback text arrives, so with
            // a non-Activity context this path saves nothing.
            DialogHandler.c(activity, new RatingFeedbackListener(this));
        }
    }

    @Override // com.calldorado.ui.dialogs.jQ
    public final void jQ(float f) {
        this.rating.b = (int) f;
        this.handler.helper.saveRating(this.rating.b, "");
        Toast.makeText(AfterCallHelper.getToastContext(this.handler.helper), CallTextResources.get(AfterCallHelper.getRateLocaleContext(this.handler.helper)).ratingSubmittedMessage, 0).show();
        // Manual searches get the toast and the saved rating but no submit event.
        if (this.handler.helper.getCallData(AfterCallHelper.getRateSubmitCallContext(this.handler.helper)).isManualSearch()) {
            return;
        }
        StatsReceiver.f(AfterCallHelper.getRateStatsContext(this.handler.helper), "aftercall_click_rate_submit");
    }
}
