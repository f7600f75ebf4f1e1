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

			String stringExtra = intent.getStringExtra("clid");

			if (stringExtra != null)
			{
				Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
				Campaign mCampaignChange = configs.getCampaignConfig().getCampaign();
				if (mCampaignChange != null)
				{
					CampaignClient mCL = mCampaignChange.findClient(stringExtra);
					if (mCL != null)
					{
						Logger.info("AUu", "updating timestamp for clid = "+stringExtra);
						mCL.setTimestamp(System.currentTimeMillis());
						configs.getCampaignConfig().setCampaign(mCampaignChange);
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
