/*
 * Integer codes for the WPM panel setting. CWKeyerTest stores "Hidden" or "Visible" under
 * wpmShowState and then sees the panel gone or shown.
 */
package com.tortetia.cw.morsecodekeyer;

final class WpmPanelState {
    protected WpmPanelState() {
    }

    /**
     * WPM panel states, in the order of the entries "Auto Detect", "Visible" and "Hidden".
     */
    public static final int AUTO_DETECT = 1;
    public static final int VISIBLE = 2;
    public static final int HIDDEN = 3;
}
