/*
 * Runnable that reports each dit repeat to the listener and reschedules itself while repeatHandler
 * exists.
 */
package com.tortetia.cw.morsecodekeyer;

final class DitRepeater implements Runnable {
    final KeyerInput keyer;

    DitRepeater(KeyerInput keyerinput) {
        super();
        keyer = keyerinput;
    }

    @Override
    public final void run() {
        keyer.listener.onDitRepeat();
        if (keyer.repeatHandler != null) {
            keyer.repeatHandler.postDelayed(this, keyer.ditRepeatDelay);
            // Set after posting, so only the first re-post uses the starting delay.
            keyer.ditRepeatDelay = 100;
        }
    }
}
