/*
 * Waits for one change to the content it is registered on, then reads the newest call log entry
 * and reports it. On onChange with a Uri it queries the call log provider newest first and turns
 * the top row into a CallLogObject unless its number is "-1" or "-2". It passes that object, or
 * null, to the callback held by the IntentChainHandler and then unregisters itself. The owning
 * PhoneCallManager supplies the Context and the time format used in logging.
 */
package com.calldorado.phone;

import android.Manifest;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.net.Uri;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextUtils;

import app.ad.mopub.Logger;

import com.calldorado.permissions.PermissionChecker;

import java.util.Date;

public final class CallLogObserver extends ContentObserver {
    private static final String TAG = "FvG";

    public final IntentChainHandler listener;
    public final PhoneCallManager owner;

    public CallLogObserver(PhoneCallManager owner, Handler handler,
                           IntentChainHandler listener) {
        super(handler);
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    /**
     * Only the two-argument form below reads the log; this form just defers to the superclass.
     */
    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        String duration = null;
        int type = -1;
        long date = -1;
        String number = null;
        Cursor cursor = null;

        Logger.debug(TAG, "onChange: selfChange=" + selfChange + ", uri=" + uri.toString());
        CallLogObject callLogObject = null;

        CallLogCallback callback = listener.callback;
        // Without READ_CALL_LOG nothing is queried, and the callback still receives null.
        if (PermissionChecker.hasPermission(owner.context, Manifest.permission.READ_CALL_LOG)) {
            Logger.debug(TAG, "readCallDurationFromLog at: " + owner.timeFormat.format(new Date()));
            try {
                try {
                    // Rows come newest first, so the first row is the latest call.
                    cursor = owner.context.getApplicationContext().getContentResolver()
                            .query(CallLog.Calls.CONTENT_URI,
                                    new String[]{
                                            CallLog.Calls.DURATION,
                                            CallLog.Calls.DATE,
                                            CallLog.Calls.NUMBER,
                                            CallLog.Calls.TYPE
                                    }, null, null, CallLog.Calls.DATE + " DESC");

                    if (cursor != null) {
                        int posNumber = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                        int posDur = cursor.getColumnIndex(CallLog.Calls.DURATION);
                        int posType = cursor.getColumnIndex(CallLog.Calls.TYPE);
                        int posDate = cursor.getColumnIndex(CallLog.Calls.DATE);
                        // moveToFirst is false on an empty log, which leaves callLogObject null.
                        boolean hasRow = cursor.moveToFirst();
                        if (hasRow) {
                            number = cursor.getString(posNumber);
                            duration = String.valueOf(cursor.getInt(posDur));
                            type = cursor.getInt(posType);
                            date = cursor.getLong(posDate);

                            // Entries with the numbers "-1" or "-2" are not reported
                            if (!TextUtils.equals("-2", number) && !TextUtils.equals("-1", number)) {
                                callLogObject = new CallLogObject(number, Integer.parseInt(duration),
                                        type, date);

                                Logger.debug(TAG, "readCallLog: " + callLogObject.toString());
                            }
                        }
                    }
                } catch (SQLiteDatabaseCorruptException e) {
                    // Only this exception is caught. Any other one closes the cursor in the
                    // finally block and then leaves the method before the callback and the
                    // unregister run.
                    e.printStackTrace();
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        // This is reached with null when the permission is missing, the log is empty, the number
        // is -1 or -2, or the database is corrupt.
        callback.onCallLogRead(callLogObject);
        // Unregistering makes the observer one-shot: later log changes go unseen until it is
        // registered again.
        owner.context.getApplicationContext().getContentResolver()
                .unregisterContentObserver(this);
        super.onChange(selfChange, uri);
    }

}
