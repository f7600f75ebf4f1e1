// Stand-in for the caller-info service's manual-search listener: keeps the outcome of the last manual search.
package com.calldorado.search.manual_search;

import android.content.Context;

public class ManualSearchHandler {
    private static ManualSearchHandler instance;
    public Boolean resultFromWic;
    public String error;

    public static synchronized ManualSearchHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ManualSearchHandler();
        }
        return instance;
    }

    public void onResult(boolean fromWic) {
        resultFromWic = fromWic;
        error = null;
    }

    public void onError(String error) {
        this.error = error;
    }
}
