/*
 * Keeps a NumberSeekDialog's value and text field in step with its seek bar and raises any
 * position below the minimum to the minimum. The bar itself is not moved, so it can sit below the
 * minimum that value and text show.
 */
package com.tortetia.cw.util.android;

import android.widget.SeekBar;

final class NumberSeekListener implements SeekBar.OnSeekBarChangeListener {

	final NumberSeekDialog dialog;

	NumberSeekListener(NumberSeekDialog seekDialog) {
		this.dialog = seekDialog;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (progress < dialog.minValue) {
			progress = dialog.minValue;
		}
		dialog.setValue(progress);
		dialog.valueEdit.setText(String.valueOf(progress));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		dialog.valueEdit.setText(String.valueOf(dialog.getValue()));
	}
}
