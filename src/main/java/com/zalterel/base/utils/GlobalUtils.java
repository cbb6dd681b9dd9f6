/*
 * Static helpers that reach system services through the passed context: clipboard read and write,
 * sharing the clipboard text, the store page, the soft keyboard and the screen height. openChooser
 * reads the clipboard, so text shared that way must be copied first.
 */
package com.zalterel.base.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalterel.base.pref.AppPref;

/**
 * Clipboard, sharing, keyboard and screen helpers.
 */
public class GlobalUtils {

    /**
     * Copies the text; given a view, also tells the user.
     */
    public static void saveToClipboard(Context context, String text, View view) {
        clipboard(context).setPrimaryClip(ClipData.newPlainText("text", text));
        // The view only decides whether a toast is shown; passing null copies silently.
        if (view != null) {
            ToastUtils.show(context, "Copied");
        }
    }

    public static String cpyFromClipboard(Context context) {
        ClipData clip = clipboard(context).getPrimaryClip();
        // A missing or empty clip yields an empty string, so callers can append the result without
        // null checks.
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText turns items that are not text, such as URIs, into text instead of returning
        // null.
        return clip.getItemAt(0).coerceToText(context).toString();
    }

    private static ClipboardManager clipboard(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Shares the clipboard's text.
     */
    public static void openChooser(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, cpyFromClipboard(context));
        context.startActivity(Intent.createChooser(send, "Share"));
    }

    public static void openAppRating(Context context, String packageName) {
        AppHelper.gotoPlayStore(context, packageName);
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it hides the keyboard whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static int height(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String buildUrlRequest(String text, String lang) {
        // Reads AppPref.myPref, so some AppPref.getInstance call must have run first or this
        // throws NullPointerException.
        return AppPref.myPref.getTranslateDomain() + "/translate";
    }
}
