package com.tortetia.cw.morsecodekeyer;

import com.tortetia.cw.util.android.ConfirmListener;

final class LicenseAcceptListener implements ConfirmListener {
    final CWKeyer keyer;

    LicenseAcceptListener(CWKeyer cwkeyer) {
        super();
        keyer = cwkeyer;
    }

    @Override
    public final void onResult(boolean flag) {
        // Only acceptance goes on to CWKeyer.installFreePlayer. Declining does nothing here.
        if (flag) {
            CWKeyer.installFreePlayer(keyer);
        }
    }
}
