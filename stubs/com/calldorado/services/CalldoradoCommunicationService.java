// Stand-in for the caller-info service's request queue to its server (the server can't be had): keeps the requests.
package com.calldorado.services;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CalldoradoCommunicationService {
    public static final List<Intent> requests = new CopyOnWriteArrayList<>();

    public static void enqueueRequest(Context context, Intent request, String from) {
        requests.add(request);
    }
}
