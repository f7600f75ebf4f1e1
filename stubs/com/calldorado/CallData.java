// Stand-in for the caller-info service's current-call data.
package com.calldorado;

public class CallData {
    public final CalldoradoApplication application;

    public CallData(CalldoradoApplication application) {
        this.application = application;
    }

    /** Length of the current (or last) call in seconds. */
    public long getCallLength() {
        return application.getPhoneStateData().currentCallLength;
    }
}
