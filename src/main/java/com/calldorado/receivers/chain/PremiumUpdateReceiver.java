package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.ad.mopub.Logger;

import com.calldorado.services.GoogleSyncService;

public class PremiumUpdateReceiver extends ChainIntentHandler {

	public PremiumUpdateReceiver(Context context) {
		super(context);
	}

	@Override
	public final void handleIntent(final Intent intent) {
		// Because the constant is compared first, a null action does not throw and is forwarded to
		// the next handler.
		if ("com.calldorado.android.intent.PREMIUMUPDATE".equals(intent.getAction())) {
			currentIntent = intent;

			Logger.debug("", " processing intent ...");
			Intent googleIntent = new Intent(context, GoogleSyncService.class);
			try {
				// Failures to start the service are printed and swallowed.
				context.startService(googleIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (nextHandler != null) {
			nextHandler.handleIntent(intent);
		}
	}
}
