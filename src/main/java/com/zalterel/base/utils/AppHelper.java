/*
 * Opens the store listing of a package through a market: URI in a VIEW intent.
 */
package com.zalterel.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Links out of the app.
 */
public class AppHelper {

    public static void gotoPlayStore(Context context, String packageId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));
        // NEW_TASK lets a context that is not an activity start it.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
