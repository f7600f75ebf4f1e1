package app.ad.mopub;

import android.content.res.Resources;

public final class DimensionUtils {
    /**
     * Dp to px int.
     *
     * @param dp the value in dp
     * @return the int
     */
    public static final int dpToPx(int dp) {
        Resources system = Resources.getSystem();
        // Uses the system display density and truncates; 10 dp at 2.75 gives 27.
        return (int) (((float) dp) * system.getDisplayMetrics().density);
    }
}
