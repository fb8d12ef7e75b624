/*
 * Gives KeyerInput the id of the string array that names the WPM display states, as a plain
 * constant.
 */
package com.tortetia.cw.morsecodekeyer;

public final class ArrayResources {
    /**
     * Read by KeyerInput.loadPreferences as a string-array resource whose first three entries name
     * the WPM display states.
     */
    public static final int wpmShowStatesResId = 2130837507;
}
