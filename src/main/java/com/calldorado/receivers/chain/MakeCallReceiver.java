package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ad.mopub.Logger;

public class MakeCallReceiver extends ChainIntentHandler {

    public MakeCallReceiver(Context context) {
        super(context);
    }


    @Override
    public final void handleIntent(final Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.MAKE_CALL")) {
            Logger.debug("", " processing intent ...");
            currentIntent = intent;

            String phone = intent.getStringExtra("phone");

            if (phone != null) {
                Logger.debug("", "".concat(String.valueOf(phone)));
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);

                callIntent.setData(Uri.parse("".concat(String.valueOf(phone))));
                // NEW_TASK is needed because the context here is not guaranteed to be an activity.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callIntent);
            }
        } else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }
}
