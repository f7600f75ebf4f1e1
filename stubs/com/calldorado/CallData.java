// Stand-in for the caller-info service's current-call data.
package com.calldorado;

public class CallData {
    public final CalldoradoApplication application;
    /** The number the current search is for, and the number of the current call. */
    public String searchNumber;
    public String number;

    public CallData(CalldoradoApplication application) {
        this.application = application;
    }

    /** Length of the current (or last) call in seconds. */
    public long getCallLength() {
        return application.getPhoneStateData().currentCallLength;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
