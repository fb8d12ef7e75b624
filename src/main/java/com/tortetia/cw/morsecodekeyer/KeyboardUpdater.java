/*
 * Runnable that passes the keyboard's pendingText to CWKeyboard.commitText, reading the field when
 * it runs rather than when it is built.
 */
package com.tortetia.cw.morsecodekeyer;

final class KeyboardUpdater implements Runnable {
    final CWKeyboard keyboard;

    KeyboardUpdater(CWKeyboard cwkeyboard) {
        super();
        keyboard = cwkeyboard;
    }

    @Override
    public final void run() {
        CWKeyboard.commitText(keyboard, keyboard.pendingText);
    }
}
