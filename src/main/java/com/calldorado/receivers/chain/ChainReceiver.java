package com.calldorado.receivers.chain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Start of the intent chain: links one instance of each handler through nextHandler and hands
 * every intent it receives to the first. Each handler takes its own action and passes any other
 * on; an intent that no handler takes ends at the last one.
 */
public class ChainReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ChainIntentHandler[] handlers = {
                new BootHandler(context), new ContactManualReceiver(context), new HeartbeatHandler(context),
                new InitSdkReceiver(context), new MakeCallReceiver(context), new PacemakerReceiver(context),
                new PackageRemovedHandler(context), new PackageUpgradeHandler(context),
                new PremiumUpdateReceiver(context), new PriorityIntentHandler(context), new ReplyChainHandler(context),
                new ScrapingCommEndHandler(context), new SearchHandler(context), new SendRatingReqReceiver(context),
                new SpamRequestHandler(context), new TargetingHandler(context), new TriggerSendHandler(context),
                new WicPositionReceiver(context)};
        for (int i = 0; i + 1 < handlers.length; i++) {
            handlers[i].nextHandler = handlers[i + 1];
        }
        handlers[0].handleIntent(intent);
    }
}
