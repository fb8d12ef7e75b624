/*
 * Confirm callback that acts only on a false result. It builds a MessageDialog showing the EULA
 * text from resources with an Agree button, a null fourth argument and the dialog icon. A true
 * result does nothing.
 */
package com.tortetia.cw.morsecodekeyer;

import android.content.Context;

import com.tortetia.cw.util.android.ConfirmListener;
import com.tortetia.cw.util.android.MessageDialog;

final class LicenseCallback implements ConfirmListener {
    final Context context;
    final CWKeyer keyer;

    LicenseCallback(CWKeyer cwkeyer, Context context1) {
        super();
        keyer = cwkeyer;
        context = context1;
    }

    @Override
    public final void onResult(boolean flag) {
        if (!flag) {
            new MessageDialog(context, keyer.getResources().getString(StringResources.eulaText), "End User License Agreement", "Agree", null, ImageResources.dialogIcon);
        }
    }
}
