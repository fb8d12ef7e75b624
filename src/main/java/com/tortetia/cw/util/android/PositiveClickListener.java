/*
 * Passes true to the owning MessageDialog's listener, when one is set at click time, and then
 * dismisses the dialog.
 */
package com.tortetia.cw.util.android;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {

	final MessageDialog owner;

	PositiveClickListener(MessageDialog msgDialog) {
		owner = msgDialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		if (owner.listener != null) {
			owner.listener.onResult(true);
		}
		dialog.dismiss();
	}
}
