/*
 * Gesture handler for the keyer's gesture area. A long press is logged and reported as
 * onPress(true). A single tap-up is reported as onPress(false) and returns true to consume the
 * event.
 */
package com.tortetia.cw.morsecodekeyer;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class KeyerGestureListener extends
		android.view.GestureDetector.SimpleOnGestureListener {
	final KeyerInput keyer;

	KeyerGestureListener(KeyerInput keyerinput) {
		super();
		keyer = keyerinput;
	}

	@Override
	public final void onLongPress(MotionEvent motionevent) {
		Log.e("", "Longpress detected");
		keyer.listener.onPress(true);
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent motionevent) {
		keyer.listener.onPress(false);
		return true;
	}
}
