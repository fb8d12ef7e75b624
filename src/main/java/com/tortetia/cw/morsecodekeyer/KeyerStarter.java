/*
 * Runnable that creates the keyer's popup and then positions it, passing true to
 * updatePopupPosition.
 */
package com.tortetia.cw.morsecodekeyer;

final class KeyerStarter implements Runnable {
    final CWKeyer keyer;

    KeyerStarter(CWKeyer cwkeyer) {
        super();
        keyer = cwkeyer;
    }

    @Override
    public final void run() {
        keyer.createPopup();
        keyer.updatePopupPosition(true);
    }
}
