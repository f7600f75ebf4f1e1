/*
 * On any broadcast, logs the Firebase instance ID token, first through the synchronous getToken
 * and then from the asynchronous getInstanceId task once it completes; exceptions thrown while
 * starting these calls are swallowed.
 */
package com.calldorado.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ad.mopub.Logger;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseTokenReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.debug("FirebaseTokenReceiver", "onReceive: ");
        try
        {
            FirebaseInstanceId id = FirebaseInstanceId.getInstance();
            String token = id.getToken();
            Logger.debug("FirebaseTokenId", token);

            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> Logger.debug("FirebaseTokenId", task.getResult().getToken()));
        }
        catch (Exception e) {
        }

    }
}
