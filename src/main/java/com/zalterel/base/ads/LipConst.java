package com.zalterel.base.ads;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalterel.base.biz.JSONBiz;
import com.zalterel.base.entity.PackageItem;
import com.zalterel.base.pref.AppPref;

/**
 * The settings in force and the ads helper that serves them.
 */
public class LipConst {
    private static PackageItem currentPackage;
    private static AdsUtils currentAdsUtils;

    public static PackageItem getCurrentPackage() {
        return currentPackage;
    }

    public static void updatePackage(PackageItem item) {
        currentPackage = item;
    }

    public static AdsUtils getCurrentAdsUtils() {
        return currentAdsUtils;
    }

    public static String getRequestUrl(String domain, String packageName) {
        return domain + "/settings/" + packageName;
    }

    /**
     * The installed versionCode, 0 when unknown.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Loads the saved settings when none are in force, and sets up the ads helper for them.
     */
    public static void initHelper(Context context) {
        if (currentPackage == null) {
            currentPackage = JSONBiz.toPackageItem(AppPref.getInstance(context).getPackageItem());
        }
        currentAdsUtils = currentPackage == null ? null : new AdsUtils(context);
    }
}
