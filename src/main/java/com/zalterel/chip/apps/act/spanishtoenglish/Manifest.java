/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.zalterel.chip.apps.act.spanishtoenglish;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.zalterel.chip.apps.act.spanishtoenglish.permission.C2D_MESSAGE";
    }
}
