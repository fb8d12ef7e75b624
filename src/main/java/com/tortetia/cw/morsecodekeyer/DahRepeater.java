/*
 * Runnable that reports each dah repeat to the listener, sets dahFlag and reschedules itself for
 * as long as repeatHandler exists.
 */
package com.tortetia.cw.morsecodekeyer;

final class DahRepeater implements Runnable {
    final KeyerInput keyer;

    DahRepeater(KeyerInput keyerinput) {
        super();
        keyer = keyerinput;
    }

    @Override
    public final void run() {
        keyer.listener.onDahRepeat();
        keyer.dahFlag = true;
        if (keyer.repeatHandler != null) {
            keyer.repeatHandler.postDelayed(this, keyer.dahRepeatDelay);
            // Set after posting, so the first re-post waits the starting delay and later ones wait
            // 100 ms.
            keyer.dahRepeatDelay = 100;
        }
    }
}
