package com.tortetia.cw.morsecodekeyer;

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
     * Gravity 0 is Gravity.NO_GRAVITY, so offsetX and offsetY are measured from the top-left
     * corner.
     */
    @Override
    public final void run() {
        keyer.popupWindow.showAtLocation(layout, 0, offsetX, offsetY);
    }
}
