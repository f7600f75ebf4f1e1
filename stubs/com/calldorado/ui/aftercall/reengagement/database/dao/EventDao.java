// Stand-in for the caller-info service's re-engagement event table (SQLite).
package com.calldorado.ui.aftercall.reengagement.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventDao extends SQLiteOpenHelper {
    private static EventDao instance;
    private final Context context;

    public EventDao(Context context) {
        super(context, "cdo_events.db", null, 1);
        this.context = context;
    }

    public static synchronized EventDao getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new EventDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, call_type TEXT, business INTEGER,"
                + " contact INTEGER, spam INTEGER, event_type TEXT, date TEXT, value TEXT, number TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(EventModel event) {
        ContentValues values = new ContentValues();
        values.put("call_type", event.callType.name());
        values.put("business", event.business ? 1 : 0);
        values.put("contact", event.contact ? 1 : 0);
        values.put("spam", event.spam ? 1 : 0);
        values.put("event_type", event.eventType.name());
        values.put("date", event.date);
        values.put("value", event.value);
        values.put("number", event.number);
        getWritableDatabase().insert("events", null, values);
    }
}
