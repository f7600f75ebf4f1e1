package com.calldorado.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ad.mopub.Logger;

import com.google.firebase.iid.FirebaseInstanceId;

import g.f.d.s.a0;

public class FirebaseTokenReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.debug("FirebaseTokenReceiver", "onReceive: ");
        try
        {
            FirebaseInstanceId id = FirebaseInstanceId.a();
            FirebaseInstanceId.f(id.b);
            a0 token = id.l();

            if (id.j(token))
            {
                id.r();
            }
            Logger.debug("FirebaseTokenId", a0.b(token));

            FirebaseInstanceId.a().b().addOnCompleteListener(task -> Logger.debug("FirebaseTokenId", task.getResult().a()));
        }
        catch (Exception e) {
        }

    }
}
