/*
 * Both setters must be called before the dialog is shown, because onCreateDialog reads menuList
 * and listener without checks. Names are copied into an array in list order, so the picked
 * position maps straight back to the same QuickMenu.
 */
package com.zalterel.chip.apps.act.spanishtoenglish.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zalterel.base.entity.QuickMenu;
import com.zalterel.base.listener.DialogListener;

import java.util.List;

/**
 * Lists the menus' names; picking one reports it with its position.
 */
public class MenuDialogEditor extends DialogFragment {
    private List<QuickMenu> menuList;
    private DialogListener listener;

    public void setMenuList(List<QuickMenu> menuList) {
        this.menuList = menuList;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An empty list gives a dialog with no items; a null list, which HistoryHelper returns
        // when there is no history, throws here.
        String[] names = new String[menuList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = menuList.get(i).name;
        }
        return new AlertDialog.Builder(getActivity())
                .setItems(names, (dialog, which) -> listener.onListen(menuList.get(which), which))
                .create();
    }
}
