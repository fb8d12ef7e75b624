/*
 * Events KeyerInput reports to its owner, plus the auto-detect query it asks.
 */
package com.tortetia.cw.morsecodekeyer;

public interface KeyerCallbacks {
    void onPress(boolean longPress);

    void onDahRepeat();

    void onToggle();

    void onDitRepeat();

    void onRelease();
    
    boolean isAutoDetect();
}
