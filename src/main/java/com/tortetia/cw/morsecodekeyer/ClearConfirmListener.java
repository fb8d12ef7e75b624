/*
 * Dialog button handler that empties the keyer's text field, puts the cursor at offset 0 and then
 * repositions the popup, passing false to updatePopupPosition.
 */
package com.tortetia.cw.morsecodekeyer;

import android.content.DialogInterface;

final class ClearConfirmListener implements android.content.DialogInterface.OnClickListener {
    final CWKeyer keyer;

    ClearConfirmListener(CWKeyer cwkeyer) {
        super();
        keyer = cwkeyer;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        keyer.textInput.setText("");
        keyer.textInput.setSelection(0);
        keyer.updatePopupPosition(false);
    }
}
