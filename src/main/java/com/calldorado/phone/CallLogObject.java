/*
 * Carries either one call-log row (number, duration in seconds, type, date), built by the
 * four-argument constructor, or per-number call statistics, built empty and filled by
 * PhoneCallManager.computeCallStats. In the statistics the counters and durations are cumulative,
 * so weekly includes daily and monthly includes weekly.
 */
package com.calldorado.phone;

public class CallLogObject {

    public String number;
    public int dailyCounter = 0;
    public int weeklyCounter = 0;
    public int monthlyCounter = 0;
    public int restCounter = 0;

    public int dailyDuration = 0;
    public int weeklyDuration = 0;
    public int monthlyDuration = 0;

    /**
     * Selects the period for getPeriodDuration: 0 is month, 1 is week, 2 is today.
     * computeCallStats always sets it to 0, 1 or 2, and the default -1 makes getPeriodDuration
     * return 0.
     */
    public int timeSpanIndicator = -1;

    /**
     * The duration in seconds of the call
     */
    public int duration = -1;
    /**
     * The type of the call
     */
    public int type = -1;
    /**
     * The date the call occurred, in milliseconds since the epoch
     */
    public long date = -1;

    public CallLogObject(String number, int duration, int type, long date) {
        this.number = number;
        this.duration = duration;
        this.type = type;
        this.date = date;
    }

    public CallLogObject() {

    }

    /**
     * For example, indicator 1 with weeklyDuration 90 returns 90, and that 90 already includes
     * today's seconds.
     */
    public final int getPeriodDuration() {
        switch (timeSpanIndicator) {
            case 0:
                return monthlyDuration;
            case 1:
                return weeklyDuration;
            case 2:
                return dailyDuration;
            default:
                return 0;

        }
    }

    @Override
    public String toString() {
        return "CallLogObject{" +
                "dailyCounter=" + dailyCounter +
                ", weeklyCounter=" + weeklyCounter +
                ", monthlyCounter=" + monthlyCounter +
                ", restCounter=" + restCounter +
                ", dailyDuration=" + dailyDuration +
                ", weeklyDuration=" + weeklyDuration +
                ", monthlyDuration=" + monthlyDuration +
                ", timeSpanIndicator=" + timeSpanIndicator +
                ", number='" + number + '\'' +
                ", duration=" + duration +
                ", type=" + type +
                ", date=" + date +
                '}';
    }
}
