package com.zalterel.base.utils;

import com.zalterel.base.db.HistotyDataSource;
import com.zalterel.base.db.TrackingIdItem;
import com.zalterel.base.entity.QuickMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The history as a pick list.
 */
public class HistoryHelper {

    /**
     * The finished translations, newest first, or null when there are none.
     */
    public static List<QuickMenu> getHistoryListMenu() {
        List<QuickMenu> menus = new ArrayList<>();
        for (TrackingIdItem item : HistotyDataSource.getInstance().getFinished()) {
            QuickMenu menu = new QuickMenu();
            menu.name = item.name;
            menus.add(menu);
        }
        return menus.isEmpty() ? null : menus;
    }
}
