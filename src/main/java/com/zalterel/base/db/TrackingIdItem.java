package com.zalterel.base.db;

/**
 * A history entry: status 0 until a translation is stored in data.
 */
public class TrackingIdItem {
    public String track_id;
    public String name;
    public int status;
    public String data;
    public String track_sumary;
    public long created_date;

    public String getName() {
        return name;
    }

    public String getTrack_id() {
        return track_id;
    }
}
