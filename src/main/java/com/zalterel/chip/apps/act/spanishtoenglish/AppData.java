package com.zalterel.chip.apps.act.spanishtoenglish;

/**
 * Notice numbers for ToastUtils, and the count of results shown.
 */
public class AppData {
    public static final int EMPTY_NOTICE = 1;
    public static final int NO_HISTORY_NOTICE = 2;
    public static int TRACK_COUNT = 0;
}
