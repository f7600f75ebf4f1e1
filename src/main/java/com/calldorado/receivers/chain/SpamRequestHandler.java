/*
 * Records a spam report. For the spam-request action, it maps the screen_type extra to a call type
 * and stores a SPAM event with the reported number, status and current UTC time. It then enqueues
 * a spam-add request with the communication service. Other actions go to nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventDao;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventModel;
import com.calldorado.util.UpgradeUtil;

import java.util.Calendar;
import java.util.TimeZone;

public final class SpamRequestHandler extends ChainIntentHandler {


	public SpamRequestHandler(Context context) {
		super(context);
	}


	@Override
	public final void handleIntent(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.SPAM_REQUEST")) {
			currentIntent = intent;

			handleSpamRequest();

		} else if (nextHandler != null) {
			nextHandler.handleIntent(intent);
		}
	}

	private void handleSpamRequest() {
		int screenType = currentIntent.getIntExtra("screen_type", 0);
		String number = currentIntent.getStringExtra("spam-number");
		String spamStatus = currentIntent.getStringExtra("spam-status");

		// The shared DATE_FORMAT is switched to UTC before formatting, so stored dates are UTC
		// whatever the device zone. The change stays on the shared formatter afterwards.
		EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
		String date = EventModel.DATE_FORMAT
				.format(Calendar.getInstance().getTime());
		EventModel.CallType callType = EventModel.CallType.COMPLETED;
		// Unlisted types, including the default 0 and also 2, keep COMPLETED. For example, 3 gives
		// MISSED.
		switch (screenType) {
			case 6:
				callType = EventModel.CallType.UNKNOWN;
				break;
			case 5:
				callType = EventModel.CallType.AUTOSUGGEST;
				break;
			case 1:
				callType = EventModel.CallType.SEARCH;
				break;
			case 3:
				callType = EventModel.CallType.MISSED;
				break;
			case 4:
				callType = EventModel.CallType.REDIAL;
				break;
		}
		EventModel.EventType type = EventModel.EventType.SPAM;
		EventDao.getInstance(context)
				.insert(new EventModel(callType, false, false, false,
						type, date, spamStatus, number));


		Bundle bundle = UpgradeUtil.createBundle(context, "spam-add");
		Intent serviceIntent = new Intent();
		serviceIntent.putExtras(bundle);
		try {
			// Failure to enqueue is printed and swallowed, and the event row inserted above stays
			// stored.
			CalldoradoCommunicationService.enqueueRequest(context, serviceIntent, "SpamReceiver");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
