/*
 * Wraps the private app_pref SharedPreferences file with typed getters and setters. getInstance
 * builds a fresh wrapper on each call and stores it in myPref, which GlobalUtils reads without a
 * context.
 */
package com.zalterel.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values and server settings.
 */
public class AppPref {
    public static AppPref myPref;
    private final SharedPreferences pref;

    private AppPref(Context context) {
        pref = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    public static AppPref getInstance(Context context) {
        myPref = new AppPref(context.getApplicationContext());
        return myPref;
    }

    /**
     * The day of the last settings fetch, 0 when never fetched.
     */
    public long getLastDay() {
        return pref.getLong("last_day", 0);
    }

    public void putLastDay(long day) {
        // apply writes in the background, but every wrapper holds the same SharedPreferences
        // object for the file, so a later getLastDay sees the value at once.
        pref.edit().putLong("last_day", day).apply();
    }

    public void putBroadcast(long time) {
        pref.edit().putLong("broadcast", time).apply();
    }

    public String getRequestDomain() {
        // A stored request_domain overrides this default, which is how the tests point the fetch
        // elsewhere.
        return pref.getString("request_domain", "http://localhost:8091");
    }

    public String getTranslateDomain() {
        return pref.getString("translate_domain", "http://localhost:8092");
    }

    public String getPackageItem() {
        return pref.getString("package_item", null);
    }

    public void putPackageItem(String json) {
        pref.edit().putString("package_item", json).apply();
    }
}
