/*
 * Receives a MessageDialog's answer: true for the positive button, false for the negative.
 */
package com.tortetia.cw.util.android;

public interface ConfirmListener {

	void onResult(boolean confirm);

}
