/*
 * Runnable that appends the keyboard's current symbol to its preview view. If needsReset is set,
 * it first empties the view and clears the flag. Without a preview view it does nothing.
 */
package com.tortetia.cw.morsecodekeyer;

final class KeyboardAppender implements Runnable {
    final CWKeyboard keyboard;

    KeyboardAppender(CWKeyboard cwkeyboard) {
        super();
        keyboard = cwkeyboard;
    }

    @Override
    public final void run() {
        if (keyboard.previewView != null) {
            if (keyboard.needsReset) {
                keyboard.previewView.setText("");
                CWKeyboard.clearNeedsReset(keyboard);
            }
            keyboard.previewView.append(keyboard.symbol);
        }
    }
}
