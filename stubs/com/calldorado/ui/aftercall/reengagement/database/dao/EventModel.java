// Stand-in for the caller-info service's re-engagement event row.
package com.calldorado.ui.aftercall.reengagement.database.dao;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventModel {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public enum CallType { COMPLETED, UNKNOWN, AUTOSUGGEST, SEARCH, MISSED, REDIAL }

    public enum EventType { SPAM, PHONECALL }

    public final CallType callType;
    public final boolean business;
    public final boolean contact;
    public final boolean spam;
    public final EventType eventType;
    public final String date;
    public final String value;
    public final String number;

    public EventModel(CallType callType, boolean business, boolean contact, boolean spam, EventType eventType,
                      String date, String value, String number) {
        this.callType = callType;
        this.business = business;
        this.contact = contact;
        this.spam = spam;
        this.eventType = eventType;
        this.date = date;
        this.value = value;
        this.number = number;
    }
}
