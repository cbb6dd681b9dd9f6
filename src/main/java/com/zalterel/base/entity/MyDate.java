package com.zalterel.base.entity;

import android.text.format.DateUtils;

import java.util.TimeZone;

/**
 * Calendar helper: the day identity is the number of local days since the epoch.
 */
public class MyDate {
    private static final MyDate instance = new MyDate();

    public static MyDate getInstance() {
        return instance;
    }

    public long toDateIdentity() {
        long now = System.currentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / DateUtils.DAY_IN_MILLIS;
    }
}
