/*
 * Global layout callback. While the WPM panel is in auto-detect state, it hides the panel when
 * auto-detect is off or shows it in landscape. In portrait with auto-detect on it leaves
 * visibility unchanged. In landscape it also schedules the popup, and it always repositions the
 * popup with false.
 */
package com.tortetia.cw.morsecodekeyer;

import android.view.ViewTreeObserver;

final class LayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    final CWKeyer keyer;

    LayoutListener(CWKeyer cwkeyer) {
        super();
        keyer = cwkeyer;
    }

    @Override
    public final void onGlobalLayout() {
        if (keyer.keyerController.wpmVisibilityState == WpmPanelState.AUTO_DETECT) {
            if (!keyer.isAutoDetect()) {
                keyer.keyerController.setWpmVisible(false);
            } else if (keyer.landscape) {
                keyer.keyerController.setWpmVisible(true);
            }
        }

        if (keyer.landscape) {
            keyer.showPopupDelayed();
        }

        keyer.updatePopupPosition(false);
    }
}
