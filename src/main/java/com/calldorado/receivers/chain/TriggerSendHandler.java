/*
 * Chain link that, for the TRIGGER_SEND action, passes the intent's "from" extra as the reason to
 * UpgradeUtil.triggerSend; other actions go to nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.ad.mopub.Logger;

import com.calldorado.util.UpgradeUtil;

public class TriggerSendHandler extends ChainIntentHandler
{

	public TriggerSendHandler(Context context)
	{
		super(context);
	}

	@Override
	public final void handleIntent(Intent intent)
	{
		if (intent.getAction().equals("com.calldorado.android.intent.TRIGGER_SEND"))
		{
			Logger.debug("D8j", " processing intent ...");
			
			currentIntent = intent;

			// A missing extra passes null as the reason.
			String reason = intent.getStringExtra("from");

			UpgradeUtil.triggerSend(context, reason);
		}
		else
		{
			if (nextHandler != null)
			{
				nextHandler.handleIntent(intent);
			}
		}
	}

}
