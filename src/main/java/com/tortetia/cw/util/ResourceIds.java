package com.tortetia.cw.util;

import com.tortetia.cw.R;

/**
 * Aliases for four generated view ids, under neutral names.
 */
public final class ResourceIds {

    public final static int ID_FIRST = R.id.one;
    public final static int ID_SECOND = R.id.two;
    public final static int ID_THIRD = R.id.three;
    public final static int ID_FOURTH = R.id.four;
}
