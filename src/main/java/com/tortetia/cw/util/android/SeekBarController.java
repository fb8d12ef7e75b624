/*
 * Binds a seek bar and a label to a TaskScheduler's words-per-minute setting. The bar runs from 0
 * to 50, the label shows the position, and positions below 5 snap back to 5. The scheduler is
 * written only when a drag ends, with the last position seen.
 */
package com.tortetia.cw.util.android;

import android.widget.SeekBar;
import android.widget.TextView;

import com.tortetia.cw.util.TaskScheduler;

public final class SeekBarController implements SeekBar.OnSeekBarChangeListener {

	TaskScheduler scheduler;
	SeekBar seekBar;
	TextView label;
	private int progress;

	public SeekBarController(SeekBar seekBar, TextView label,
			TaskScheduler scheduler) {
		this.scheduler = scheduler;
		this.seekBar = seekBar;
		this.label = label;
		this.seekBar.setMax(50);
		this.seekBar.setOnSeekBarChangeListener(this);
		this.seekBar.setProgress(this.scheduler.getWpm());
	}

	/**
	 * Setting 0 first forces a change callback even when count equals the current position, so the
	 * label is redrawn. The scheduler is not updated here.
	 */
	public final void refreshProgress(int count) {
		this.progress = count;
		seekBar.setProgress(0);
		seekBar.setProgress(count);
	}

	@Override
	public final void onProgressChanged(SeekBar sb, int count, boolean fromUser) {
		// Bars with another view id are ignored.
		if (sb.getId() != seekBar.getId()) {
			return;
		}

		if (count >= 5) {
			this.progress = count;
			String numberStr = " " + count;
			label.setText(numberStr);
		} else {
			this.progress = 5;
			seekBar.setProgress(5);
			label.setText(" 5");
		}

	}

	@Override
	public final void onStartTrackingTouch(SeekBar sb) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar sb) {
		scheduler.setWpm(progress);
	}

}
