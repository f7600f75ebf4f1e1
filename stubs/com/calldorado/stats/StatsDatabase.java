// Stand-in for the caller-info service's local stat-event table (SQLite) and its ping times.
package com.calldorado.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatsDatabase extends SQLiteOpenHelper {
    public static final String TAG = StatsDatabase.class.getSimpleName();
    private static StatsDatabase instance;

    private final Context context;
    public SQLiteDatabase database;

    public StatsDatabase(Context context) {
        super(context, "cdo_stats.db", null, 1);
        this.context = context;
    }

    public static synchronized StatsDatabase getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new StatsDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT, timestamp INTEGER,"
                + " ad_unit TEXT, cdo_version TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The new row id, -1 on failure. */
    public long insertEvent(StatEvent event) {
        ContentValues values = new ContentValues();
        values.put("event", event.event);
        values.put("timestamp", event.timestamp);
        values.put("ad_unit", event.adUnit);
        values.put("cdo_version", event.version);
        try {
            return getWritableDatabase().insert("events", null, values);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public void deleteEvents(StatEventBatch batch) {
        for (StatEvent event : batch) {
            getWritableDatabase().delete("events", "_id = ?", new String[]{String.valueOf(event.id)});
        }
    }

    /** The time saved for a slot (1 active pings, 3 inactive pings); 0 when none. */
    public long getLastSavedTime(Context context, int slot) {
        return context.getSharedPreferences("cdo.stats", Context.MODE_PRIVATE).getLong("lastSaved" + slot, 0L);
    }

    public static void setLastSavedTime(Context context, int slot, long time) {
        context.getSharedPreferences("cdo.stats", Context.MODE_PRIVATE).edit().putLong("lastSaved" + slot, time).apply();
    }
}
