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
        // i only mirrors flag. A true result opens the store page for the pro package name.
        int i;
        if (flag) {
            i = 1;
        } else {
            i = 0;
        }
        if (i == 1) {
            new AppUtil();
            AppUtil.openMarket(context, "com.tortetia.cw.morsecodekeyer.pro");
        }
    }
}
