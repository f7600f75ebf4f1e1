/*
 * Base for a chain of responsibility. Each subclass checks an intent's action and either handles
 * it or forwards it to nextHandler, so the order of links is set by whoever assigns nextHandler.
 * The constructor caches the context and the application instance for subclasses. The static
 * search flag, lock, PhoneUtil and waiting-thread list are shared by every handler instance.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoApplication;
import com.calldorado.phone.PhoneUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ChainIntentHandler {

    public ChainIntentHandler(Context context) {
        this.context = context;
        app = CalldoradoApplication.getInstance(context.getApplicationContext());
    }

    public abstract void handleIntent(Intent intent);

    public Context context;

    public CalldoradoApplication app;

    public static volatile boolean searchInProgress = false;
    public static final ReentrantLock lock = new ReentrantLock();
    public static final PhoneUtil phoneUtil = new PhoneUtil();
    /** The threads that wait on lock for the search in progress to end. */
    public static final List<Thread> waitingThreads = new CopyOnWriteArrayList<>();
    public ChainIntentHandler nextHandler;
    public Intent currentIntent;
}
