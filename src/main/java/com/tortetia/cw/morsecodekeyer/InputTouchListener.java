package com.tortetia.cw.morsecodekeyer;

import android.os.Build;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

final class InputTouchListener implements android.view.View.OnTouchListener {
    final CWKeyer keyer;

    InputTouchListener(CWKeyer cwkeyer) {
        super();
        keyer = cwkeyer;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // Handles only finger lift while the custom keyboard is hidden.
        // Anything else returns false, so the field handles it normally.
        if (!keyer.showKeyboard && motionevent.getAction() == MotionEvent.ACTION_UP) {
            int i = keyer.textInput.getSelectionStart();
            // getOffsetForPosition needs API 14. Older versions keep the current cursor position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                i = keyer.textInput.getOffsetForPosition(motionevent.getX(), motionevent.getY());
            }
            int j = keyer.textInput.getInputType();
            // The input type is TYPE_NULL only while the touch is forwarded. Keep
            // the order: save, clear, forward, restore.
            keyer.textInput.setInputType(InputType.TYPE_NULL);
            keyer.textInput.onTouchEvent(motionevent);
            keyer.textInput.setInputType(j);
            // An offset of -1 or one past the end falls back to the end of the text, so
            // setSelection gets a valid index.
            if (i < 0 || i > keyer.textInput.getText().length()) {
                i = keyer.textInput.getText().length();
            }
            keyer.textInput.setSelection(i);
            return true;
        } else {
            return false;
        }
    }
}
