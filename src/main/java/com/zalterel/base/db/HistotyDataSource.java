/*
 * Stores the translation history in a SQLite table keyed by track_id and maps its rows to
 * TrackingIdItem objects. The context-taking getInstance creates or replaces the shared helper,
 * and the no-argument one returns that helper, which is null until the first has run. Reads go
 * through query, which orders rows by created_date, newest first, and reads columns by position,
 * so the column order in onCreate and in query must match. insert, update and save differ in how
 * they treat a track_id that is already stored.
 */
package com.zalterel.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The translation history, one row per track_id.
 */
public class HistotyDataSource extends SQLiteOpenHelper {
    private static final String TABLE = "history";
    private static HistotyDataSource instance;
    private final Context context;

    private HistotyDataSource(Context context) {
        super(context, "history.db", null, 1);
        this.context = context;
    }

    public static HistotyDataSource getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new helper is built when none exists or when the application context differs;
        // otherwise the same helper is reused.
        if (instance == null || instance.context != app) {
            instance = new HistotyDataSource(app);
        }
        return instance;
    }

    /**
     * The one the app has opened.
     */
    public static HistotyDataSource getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (track_id TEXT PRIMARY KEY, name TEXT, status INTEGER,"
                + " data TEXT, track_sumary TEXT, created_date INTEGER)");
    }

    /**
     * With database version 1 this does not run; a higher version passed to super would call it
     * and leave the table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public TrackingIdItem get(String trackId) {
        List<TrackingIdItem> items = query("track_id = ?", new String[]{trackId});
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * Finished means any status other than 0, so rows still waiting for a translation are left
     * out.
     */
    public List<TrackingIdItem> getFinished() {
        return query("status != 0", null);
    }

    /**
     * Plain insert: if the track_id is already present, the primary key makes SQLite reject the
     * row and insert returns -1 without throwing.
     */
    public void insert(TrackingIdItem item) {
        getWritableDatabase().insert(TABLE, null, values(item));
    }

    public void update(TrackingIdItem item) {
        getWritableDatabase().update(TABLE, values(item), "track_id = ?", new String[]{item.track_id});
    }

    /**
     * replace deletes any row with the same track_id and inserts this one, so it works as
     * insert-or-overwrite.
     */
    public void save(TrackingIdItem item) {
        getWritableDatabase().replace(TABLE, null, values(item));
    }

    private List<TrackingIdItem> query(String where, String[] args) {
        List<TrackingIdItem> items = new ArrayList<>();
        // Null columns selects all of them in table order (track_id, name, status, data,
        // track_sumary, created_date), which the index reads below rely on.
        try (Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "created_date DESC")) {
            while (c.moveToNext()) {
                TrackingIdItem item = new TrackingIdItem();
                item.track_id = c.getString(0);
                item.name = c.getString(1);
                item.status = c.getInt(2);
                item.data = c.getString(3);
                item.track_sumary = c.getString(4);
                item.created_date = c.getLong(5);
                items.add(item);
            }
        }
        return items;
    }

    private static ContentValues values(TrackingIdItem item) {
        ContentValues v = new ContentValues();
        v.put("track_id", item.track_id);
        v.put("name", item.name);
        v.put("status", item.status);
        v.put("data", item.data);
        v.put("track_sumary", item.track_sumary);
        v.put("created_date", item.created_date);
        return v;
    }
}
