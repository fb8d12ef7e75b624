/*
 * Confirm callback that forwards an accepted result to AppUtil.openMarket with its stored context.
 * A false result is ignored, and the stored keyer is never used.
 */
package com.tortetia.cw.morsecodekeyer;

import android.content.Context;

import com.tortetia.cw.util.android.ConfirmListener;
import com.tortetia.cw.util.android.AppUtil;

final class ProMarketCallback implements ConfirmListener {
    final Context context;
    final CWKeyer keyer;

    ProMarketCallback(CWKeyer cwkeyer, Context context1) {
        super();
        keyer = cwkeyer;
        context = context1;
    }

    @Override
    public final void onResult(boolean flag) {
        // A true result opens the store page for the pro package name.
        if (flag) {
            AppUtil.openMarket(context, "com.tortetia.cw.morsecodekeyer.pro");
        }
    }
}
