/*
 * Takes the feedback text from the dialog opened by RateDialogListener and stores it in field a_5
 * of the shared FvG. It saves it together with the star count already in b, then shows the same
 * submitted toast as the direct submit path.
 */
package app.ad.mopub;

import android.widget.Toast;

import com.calldorado.ui.dialogs.nre;
import com.calldorado.ui.views.FvG;

public final class RatingFeedbackListener implements nre {
    public final RateDialogListener parent;

    public RatingFeedbackListener(RateDialogListener rateDialogListener) {
        this.parent = rateDialogListener;
    }

    @Override // com.calldorado.ui.dialogs.nre
    public final void sA(String str) {
        FvG rating = this.parent.rating;
        rating.a_5 = str;
        this.parent.handler.helper.saveRating(rating.b, str);
        Toast.makeText(AfterCallHelper.getContext(this.parent.handler.helper), CallTextResources.get(AfterCallHelper.getLocaleContext(this.parent.handler.helper)).ratingSubmittedMessage, 0).show();
    }
}
