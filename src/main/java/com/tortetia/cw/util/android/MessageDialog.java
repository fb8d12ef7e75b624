/*
 * Builds and shows a dialog at once, with the message in a scrolling, linkified text view, an OK
 * button and an optional cancel button. The button listeners read the listener field through their
 * owner reference only when clicked. Because of that, setListener still takes effect after the
 * constructor has shown the dialog. With no listener set, a click only dismisses.
 */
package com.tortetia.cw.util.android;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class MessageDialog {

	/**
	 * Read at click time by both button listeners; null means no callback.
	 */
	protected ConfirmListener listener;

	/**
	 * Here the message is a string resource id passed to setText.
	 */
	public MessageDialog(Context ctx, int message, String title,
			String okLabel, String cancelLabel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		ScrollView scroll = new ScrollView(ctx);
		AlertDialog dialog;

		builder.setTitle(title);

		TextView tv = new TextView(ctx);
		tv.setText(message);
		tv.setTextColor(Color.WHITE);
		tv.setLinkTextColor(Color.BLUE);
		// Web addresses, email addresses, phone numbers and map addresses in the message become
		// clickable.
		Linkify.addLinks(tv, Linkify.ALL);

		LinearLayout layout = new LinearLayout(ctx);
		layout.setPadding(5, 0, 5, 0);
		layout.addView(tv);
		scroll.addView(layout, 0);
		builder.setView(scroll);
		// The back key cannot close it, so only a button ends the dialog.
		builder.setCancelable(false);

		addPositiveButton(builder, okLabel);
		addNegativeButton(builder, cancelLabel);

		dialog = builder.create();

		dialog.show();
	}

	public MessageDialog(Context ctx, String message, String title,
			String okLabel, String cancelLabel, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		ScrollView scroll = new ScrollView(ctx);
		AlertDialog dialog;

		builder.setTitle(title);

		TextView tv = new TextView(ctx);
		tv.setText(message);
		tv.setTextColor(Color.WHITE);
		tv.setLinkTextColor(Color.BLUE);
		Linkify.addLinks(tv, Linkify.ALL);

		LinearLayout layout = new LinearLayout(ctx);
		layout.setPadding(5, 0, 5, 0);
		layout.addView(tv);
		scroll.addView(layout, 0);
		builder.setView(scroll);
		builder.setCancelable(false);

		// An icon of 0 leaves the dialog without one.
		if (icon != 0) {
			builder.setIcon(icon);
		}
		addPositiveButton(builder, okLabel);
		addNegativeButton(builder, cancelLabel);

		dialog = builder.create();

		dialog.show();
	}

	private void addPositiveButton(AlertDialog.Builder builder, String label) {
		builder.setPositiveButton(label, new PositiveClickListener(this));
	}

	/**
	 * A null label leaves only the positive button.
	 */
	private void addNegativeButton(AlertDialog.Builder builder, String label) {
		if (label != null) {
			builder.setNegativeButton(label, new NegativeClickListener(this));
		}
	}

	public final void setListener(ConfirmListener mlistener) {
		this.listener = mlistener;
	}
}
