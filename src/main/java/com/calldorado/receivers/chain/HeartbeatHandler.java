/*
 * Link in a chain of intent handlers: for the HEARTBEAT action it refreshes the timestamp of the
 * campaign client matching the intent's "clid" extra, then hands the campaign back to the campaign
 * config. Any other action is passed to nextHandler, or dropped when there is none.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.ad.mopub.Campaign;
import common.CampaignClient;
import app.ad.mopub.Logger;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;

public class HeartbeatHandler extends ChainIntentHandler
{

	public HeartbeatHandler(Context context)
	{
		super(context);
	}

	@Override
	public final void handleIntent(Intent intent)
	{
		if (intent.getAction().equals("com.calldorado.android.intent.HEARTBEAT"))
		{
			Logger.debug("AUu", " processing intent ...");

			currentIntent = intent;

			String clid = intent.getStringExtra("clid");

			// A missing clid, campaign or client skips the update silently, and the intent is not
			// forwarded in that case either.
			if (clid != null)
			{
				Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
				Campaign campaign = configs.getCampaignConfig().getCampaign();
				if (campaign != null)
				{
					CampaignClient client = campaign.findClient(clid);
					if (client != null)
					{
						Logger.info("AUu", "updating timestamp for clid = "+clid);
						client.setTimestamp(System.currentTimeMillis());
						configs.getCampaignConfig().setCampaign(campaign);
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
