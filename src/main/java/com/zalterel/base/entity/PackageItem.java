/*
 * Holds the settings fields that Gson fills by name from the server JSON, so the field names must
 * match the JSON keys; it exposes only getters.
 */
package com.zalterel.base.entity;

/**
 * Remote settings of a package, as the settings server sends them.
 */
public class PackageItem {
    private String domain;
    private int lastest_version;
    private String package_id;
    private int showAdsSudden;
    private int click_count;
    /**
     * Read as a double, so a fractional delay such as 1.5 survives parsing.
     */
    private double delaySecond;

    public String getDomain() {
        return domain;
    }

    public int getLastest_version() {
        return lastest_version;
    }

    public String getPackage_id() {
        return package_id;
    }

    public int getShowAdsSudden() {
        return showAdsSudden;
    }

    public int getClick_count() {
        return click_count;
    }

    public double getDelaySecond() {
        return delaySecond;
    }
}
