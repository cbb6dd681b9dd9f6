/*
 * Callbacks for dialog answers; LipCustomDialog and MenuDialogEditor both report through the
 * Object overload.
 */
package com.zalterel.base.listener;

/**
 * Answers of a dialog.
 */
public interface DialogListener {
    void onListen(String left_btn, String right_btn, int dia_no);

    void onListen(String[] answers, int[] options);

    void onListen(Object obj, int dia_no);
}
