/*
 * Builds a two-button alert whose single click handler reports through the Object overload of
 * onListen: the boxed boolean true for the left button or false for the right, with the button's
 * which constant as the number.
 */
package com.zalterel.chip.apps.act.spanishtoenglish.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalterel.base.listener.DialogListener;

/**
 * A question with two answers: the left one reports true, the right one false.
 */
public class LipCustomDialog extends AlertDialog {

    public LipCustomDialog(Context context, String title, String message, String left, String right, final DialogListener listener) {
        super(context);
        setTitle(title);
        setMessage(message);
        DialogInterface.OnClickListener click = (dialog, which) -> listener.onListen(which == BUTTON_POSITIVE, which);
        setButton(BUTTON_POSITIVE, left, click);
        setButton(BUTTON_NEGATIVE, right, click);
    }
}
