/*
 * Runnable that shows the keyer's popup window anchored to the given layout. The offsets are fixed
 * at construction, so every run uses the same position.
 */
package com.tortetia.cw.morsecodekeyer;

import android.view.Gravity;
import android.widget.LinearLayout;

final class PopupShower implements Runnable {
    final int offsetX;
    final int offsetY;
    final CWKeyer keyer;
    final LinearLayout layout;

    PopupShower(CWKeyer cwkeyer, LinearLayout linearlayout, int i, int j) {
        super();
        keyer = cwkeyer;
        layout = linearlayout;
        offsetX = i;
        offsetY = j;
    }

    /**
     * With no gravity, offsetX and offsetY are measured from the top-left corner.
     */
    @Override
    public final void run() {
        keyer.popupWindow.showAtLocation(layout, Gravity.NO_GRAVITY, offsetX, offsetY);
    }
}
