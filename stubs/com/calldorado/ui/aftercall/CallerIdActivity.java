// Stand-in for the caller-info service's after-call screen: a plain screen naming the call it was started for.
package com.calldorado.ui.aftercall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.calldorado.CalldoradoApplication;
import com.calldorado.phone.PhoneStateData;

import java.lang.ref.WeakReference;

public class CallerIdActivity extends Activity {
    private static WeakReference<CallerIdActivity> current = new WeakReference<>(null);

    public TextView callText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhoneStateData call = CalldoradoApplication.getInstance(this).getPhoneStateData();
        String kind;
        if (call.incomingCall) {
            kind = call.isCurrentCallCompleted() ? "Completed call" : "Missed call";
        } else {
            kind = call.isCurrentCallCompleted() ? "Completed call" : "No answer";
        }
        callText = new TextView(this);
        callText.setText(kind + ": " + call.getPhoneNumber());
        setContentView(callText);
        current = new WeakReference<>(this);
    }

    /** Closes the after-call screen if one is open. */
    public static void finishAftercall(Context context) {
        CallerIdActivity activity = current.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
