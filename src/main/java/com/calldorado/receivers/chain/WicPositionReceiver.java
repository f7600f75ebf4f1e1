package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.ad.mopub.Logger;

public class WicPositionReceiver extends ChainIntentHandler {

    public WicPositionReceiver(Context context) {
        super(context);
    }



    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.WIC_POSITION")) {
            Logger.debug("", " processing intent ...");
            currentIntent = intent;
            // An intent without the extra yields 0.
            int wicPosition = intent.getIntExtra("wicPosition", 0);

        } else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }
}
