/*
 * Dialog click handler that ignores every click. The keyer reference it stores is never read.
 */
package com.tortetia.cw.morsecodekeyer;

import android.content.DialogInterface;

final class NoopClickListener implements android.content.DialogInterface.OnClickListener {
    final CWKeyer keyer;

    NoopClickListener(CWKeyer cwkeyer) {
        super();
        keyer = cwkeyer;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
