// Stand-in for the caller-info service's loading-event listener hub: keeps the last loading state.
package com.calldorado;

import android.content.Context;

public class CalldoradoEventsManager {
    private static final CalldoradoEventsManager INSTANCE = new CalldoradoEventsManager();
    public boolean loadingFinished;
    public String loadingError;

    public static CalldoradoEventsManager getInstance() {
        return INSTANCE;
    }

    public void onLoadingFinished(Context context) {
        loadingFinished = true;
        loadingError = null;
    }

    public void onLoadingError(String error, Context context) {
        loadingError = error;
    }
}
