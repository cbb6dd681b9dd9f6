/*
 * Shows short toasts, mapping a notice number to fixed text.
 */
package com.zalterel.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short notices, by number or by text.
 */
public class ToastUtils {
    private static final String[] NOTICES = {"", "Please enter some text to translate",
            "No history yet", "Translation failed, please try again"};

    public static void show(Context context, int msgNo) {
        // msgNo indexes NOTICES: 1 is empty input, 2 is no history and 3 is a failed translation;
        // 0 gives an empty toast and anything past 3 throws.
        show(context, NOTICES[msgNo]);
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
