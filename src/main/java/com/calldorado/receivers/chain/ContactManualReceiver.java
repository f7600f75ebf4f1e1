/*
 * Handles the contact-manual action as one link in a chain of intent handlers. It wraps the JSON
 * string extra in a request bundle and queues it for the communication service. Every other action
 * goes to the next handler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ad.mopub.Logger;

import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.util.UpgradeUtil;

public class ContactManualReceiver extends ChainIntentHandler {

    public ContactManualReceiver(Context context) {
        super(context);
    }



    @Override
    public final void handleIntent(final Intent intent) {
        // The intent must carry an action, because getAction() is dereferenced before any check.
        if (intent.getAction().equals("com.calldorado.android.intent.CONTACT_MANUAL")) {
            Logger.debug("", " processing intent ...");

            final Bundle dataBundle;
            currentIntent = intent;
            String contactJson = intent.getStringExtra("contact-manual-data");
            Logger.debug("", "Contact manual json: ".concat(String.valueOf(contactJson)));
            // With no extra, nothing is queued. The intent is not forwarded either, because this
            // handler has already claimed the action.
            if (contactJson != null) {
                dataBundle = UpgradeUtil.createBundle(context, "contact-manual");
                dataBundle.putString("contact-manual-data", contactJson);
                Intent requestIntent = new Intent();
                requestIntent.putExtra("bundle", dataBundle);

                try {
                    // Any enqueue failure is printed and swallowed, so the sender never sees it.
                    CalldoradoCommunicationService.enqueueRequest(context, requestIntent, "ContactManualReceiver");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (nextHandler != null) {
            nextHandler.handleIntent(intent);
        }
    }
}
