package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ad.mopub.Logger;

import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.util.UpgradeUtil;

public class SendRatingReqReceiver extends ChainIntentHandler {

    public SendRatingReqReceiver(Context context) {
        super(context);
    }


    @Override
    public final void handleIntent(final Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SEND_RATING_REQ")) {
            Logger.debug("", " processing intent ...");

            final Bundle dataBundle;
            currentIntent = intent;
            Intent requestIntent = new Intent();
            dataBundle = UpgradeUtil.createBundle(context, "review");
            // The bundle's entries are copied straight into the request's extras. The
            // contact-manual handler instead nests its bundle under a "bundle" extra.
            requestIntent.putExtras(dataBundle);

            try {
                // The third argument labels the request with this handler's name. Enqueue failures
                // are printed and dropped.
                CalldoradoCommunicationService.enqueueRequest(context, requestIntent, "SendRatingReqReceiver");
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }
}
