/*
 * Chain link for SCRAPPING_COMM_END broadcasts: when the "senderClidInit" extra equals this
 * client's clid, it stores the intent's serialized Search in the stats settings under the
 * inherited lock. Intents from other senders or without the extra are ignored and not forwarded;
 * other actions go to nextHandler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.ad.mopub.Logger;

import com.calldorado.search.Search;

public class ScrapingCommEndHandler extends ChainIntentHandler
{

	public ScrapingCommEndHandler(Context context)
	{
		super(context);
	}

	@Override
	public final void handleIntent(Intent intent)
	{
		if (intent.getAction().equals("com.calldorado.android.intent.SCRAPPING_COMM_END"))
		{
			Logger.debug("GeX", " processing intent ...");
			
			currentIntent = intent;

			//Check who owns this intent
			String senderClid = null;
			try
			{
				// If reading the extra throws, senderClid stays null and the intent is skipped by
				// the check below.
				senderClid = intent.getStringExtra("senderClidInit");
			}
			catch (Exception e)
			{
				Logger.debug("GeX", "No senderPid - old client");
			}

			if (senderClid != null && senderClid.equals(app.getConfigs().getClientConfig().getClid()))
			{
				// errors is only logged, and a null search writes nothing.
				String errors = intent.getStringExtra("errorString");
				Search search = (Search) intent.getSerializableExtra("search");
				Logger.debug("GeX", "search = " + search + ": errors = " + errors);
				// Serialises the write with other code holding the same lock;
				// isHeldByCurrentThread only logs whether this thread already owned it.
				synchronized (lock)
				{
					Logger.debug("GeX", "Lock held by processSearch: " + lock.isHeldByCurrentThread());
					if (search != null)
					{
						app.getConfigs().getStatsSettings().setSearch(search, "GeX");
					}
				}
			}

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
