/*
 * A thread base whose run() blocks while ChainIntentHandler.searchInProgress is true, waiting on
 * the monitor of ChainIntentHandler.lock. It returns once the flag is false or the thread is
 * interrupted, and it stays listed in ChainIntentHandler.waitingThreads while it waits. Waking it
 * needs a notify on that same object after the flag is cleared.
 */
package com.calldorado.phone;

import app.ad.mopub.Logger;

import com.calldorado.receivers.chain.ChainIntentHandler;

public abstract class LockWaitThread extends Thread {

    public final String getDescription() {
        return null;
    }

    @Override
    public void interrupt() {
        super.interrupt();
        Logger.warn(null, "Interrupting");
    }

    @Override
    public void run() {
        super.run();
        // tryLock takes the lock when it is free; it is released again at once, so the log only
        // reports whether it was free.
        boolean tryLock = ChainIntentHandler.lock.tryLock();
        if (tryLock) {
            ChainIntentHandler.lock.unlock();
        }
        Logger.info(null, "Lock - locked=" + ChainIntentHandler.lock.isLocked()
                + ", holdCount=" + ChainIntentHandler.lock.getHoldCount() + ", isFair=" + ChainIntentHandler.lock.isFair() +
                ", tryLock=" + tryLock + ", queueLength=" + ChainIntentHandler.lock.getQueueLength());

        Logger.info(null, "searchRequestActive=" + ChainIntentHandler.searchInProgress
                + ", isInterrupted=" + this.isInterrupted());

        // synchronized and wait use the object's built-in monitor, which is separate from the
        // lock's tryLock/unlock state logged above.
        synchronized (ChainIntentHandler.lock) {
            Logger.info(null, "Synchronized with lock");
            ChainIntentHandler.waitingThreads.add(this);
            // This is a loop so that a spurious wakeup re-checks the flag before the thread goes
            // on.
            while (ChainIntentHandler.searchInProgress && !this.isInterrupted()) {
                try {
                    Logger.info(null, "Waiting...");
                    //Wait for searchrequest to finish
                    ChainIntentHandler.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // wait clears the interrupt flag when it throws, so interrupting again lets
                    // the loop condition end the wait.
                    interrupt();
                }
            }

            //Search request is done or the thread was interrupted
            ChainIntentHandler.waitingThreads.remove(this);
            Logger.info(null, " runner() called");
        }
    }

    @Override
    public synchronized void start() {
        Logger.info(null, "Starting thread");
        super.start();
    }
}
