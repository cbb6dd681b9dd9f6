package com.zalterel.base.biz;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalterel.base.entity.PackageItem;

/**
 * Reads the server's JSON.
 */
public class JSONBiz {

    /**
     * The settings, or null when the text holds none.
     */
    public static PackageItem toPackageItem(String json) {
        try {
            PackageItem item = new Gson().fromJson(json, PackageItem.class);
            return item == null || item.getPackage_id() == null ? null : item;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
