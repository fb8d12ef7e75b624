/*
 * Preference dialog for an integer that is stored as a string in SharedPreferences and edited with
 * both a seek bar and a text field. onBindDialogView fills the views from the fields and attaches
 * a NumberSeekListener that copies bar moves into value and the text. onDialogClosed parses the
 * text, clamps it to minValue..maxValue and persists it only on confirm. The prompt and the bounds
 * are read at bind time, so they must be set before the dialog opens.
 */
package com.tortetia.cw.util.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortetia.cw.util.ResourceIds;

public class NumberSeekDialog extends DialogPreference {
	private int value, maxValue;
	int minValue;
	private SeekBar seekBar;
	EditText valueEdit;
	private TextView summaryView;
	private String title = "", summary = "";
	private TextView titleView;

	public NumberSeekDialog(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NumberSeekDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final int getValue() {
		return value;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	public final void setPromptText(String prompt) {
		title = prompt;
	}

	public final void setMinValue(int min) {
		minValue = min;
	}

	public final void setMaxValue(int max) {
		maxValue = max;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		titleView = (TextView) view.findViewById(ResourceIds.PROMPT_TEXT);
		titleView.requestFocus();
		titleView.setFocusableInTouchMode(true);
		titleView.setText(title);
		valueEdit = (EditText) view.findViewById(ResourceIds.VALUE_EDIT);
		valueEdit.setText(String.valueOf(value));
		summaryView = (TextView) view.findViewById(ResourceIds.SUMMARY_TEXT);
		summaryView.setText(summary);
		seekBar = (SeekBar) view.findViewById(ResourceIds.SEEK_BAR);
		// The bar runs from 0 to maxValue, and the listener lifts positions below minValue to
		// minValue.
		seekBar.setMax(maxValue);
		seekBar.setProgress(value);
		seekBar.setOnSeekBarChangeListener(new NumberSeekListener(this));
		seekBar.setProgress(value);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		SharedPreferences.Editor editor = this.getEditor();
		String keyEntry = valueEdit.getText().toString();
		try {
			// decode also takes hex ("0x1F") and octal with a leading 0 ("010" gives 8). With min
			// 5 and max 50, "70" becomes 50, "2" becomes 5, and text that does not parse becomes
			// 50.
			value = Integer.decode(keyEntry);
		} catch (Exception e) {
			value = maxValue;
		}
		if (value > maxValue) {
			value = maxValue;
		}
		if (value < minValue) {
			value = minValue;
		}

		// Written only when the dialog was confirmed; a cancel goes back to the persisted value.
		if (positiveResult) {
			editor.putString(getKey(), String.valueOf(value));
			editor.commit();
		} else {
			// A cancel reloads the stored string, and the clamped entry is used only when nothing
			// is stored.
			value = Integer.decode(getPersistedString(String.valueOf(value)));
		}
		super.onDialogClosed(positiveResult);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray arr, int index) {
		return arr.getString(index);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue,
			Object defaultValue) {
		// When restoring, "25" is used if nothing is stored; a non-numeric string makes decode
		// throw.
		value = Integer
				.decode(restorePersistedValue ? this.getPersistedString("25")
						: (String) defaultValue);
	}
}
