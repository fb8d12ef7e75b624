package com.tortetia.cw.morsecodekeyer;

final class KeyboardRefresher implements Runnable {
    final CWKeyboard keyboard;

    KeyboardRefresher(CWKeyboard cwkeyboard) {
        super();
        keyboard = cwkeyboard;
    }

    /**
     * Wraps CWKeyboard.updateLayout so it can run wherever a Runnable is accepted.
     */
    @Override
    public final void run() {
        CWKeyboard.updateLayout(keyboard);
    }
}
