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
		int responseTo = currentIntent.getIntExtra("screen_type", 0);
		String number = currentIntent.getStringExtra("spam-number");
		String value = currentIntent.getStringExtra("spam-status");

		EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
		String date = EventModel.DATE_FORMAT
				.format(Calendar.getInstance().getTime());
		EventModel.CallType resultClass = EventModel.CallType.COMPLETED;
		switch (responseTo) {
			case 6:
				resultClass = EventModel.CallType.UNKNOWN;
				break;
			case 5:
				resultClass = EventModel.CallType.AUTOSUGGEST;
				break;
			case 1:
				resultClass = EventModel.CallType.SEARCH;
				break;
			case 3:
				resultClass = EventModel.CallType.MISSED;
				break;
			case 4:
				resultClass = EventModel.CallType.REDIAL;
				break;
		}
		EventModel.EventType type = EventModel.EventType.SPAM;
		EventDao.getInstance(context)
				.insert(new EventModel(resultClass, false, false, false,
						type, date, value, number));


		Bundle b = UpgradeUtil.createBundle(context, "spam-add");
		Intent serviceIntent = new Intent();
		serviceIntent.putExtras(b);
		try {
			CalldoradoCommunicationService.enqueueRequest(context, serviceIntent, "SpamReceiver");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
