package com.tortetia.cw.morsecodekeyer;

public final class DrawableIds {
    /**
     * Read by KeyerInput.loadPreferences as a string-array resource whose first three entries name
     * the WPM display states.
     */
    public static final int iconResId = 2130837507;
}
