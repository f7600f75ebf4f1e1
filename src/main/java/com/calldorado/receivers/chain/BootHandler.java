/*
 * Handles the boot-completed broadcast as one link in the intent-handler chain. On a match it
 * dispatches a "Boot" stat event, runs the upgrade check and starts protection through
 * TriggerSender. Other actions pass to nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.ad.mopub.Logger;
import app.ad.mopub.TriggerSender;
import support.configs.helpers.util.SettingsHelper;

import com.calldorado.CalldoradoApplication;
import com.calldorado.stats.StatsCommunicationService;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.stats.StatsScheduler;
import com.calldorado.util.UpgradeUtil;

public class BootHandler extends ChainIntentHandler {

	public BootHandler(Context context) {
		super(context);
	}


	@Override
	public final void handleIntent(Intent intent) {
		String catDebug = "nre";
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			Logger.debug(catDebug, " processing intent ...");
			currentIntent = intent;
			Context ctx = context;
			Logger.debug(StatsReceiver.TAG, "ACTION_SYSTEM_BOOTED. Dispatching stat events");
			StatsCommunicationService.dispatchStatEvent(ctx.getApplicationContext(), "Boot");
			UpgradeUtil.checkUpgrade(ctx, StatsReceiver.TAG);
			TriggerSender ts = new TriggerSender();
			ts.startProtection(context);
			// Initialization with the REBOOT_INTENT reason runs only for settings status 4. Other
			// statuses skip it but still reach the stats scheduling below.
			if (SettingsHelper.getState(context).status == 4
			) {
				CalldoradoApplication.initialize(context, "REBOOT_INTENT");

			}
			StatsScheduler.schedule(context);
		} else if (nextHandler != null) {
			nextHandler.handleIntent(intent);
		}
	}
}
