package com.tortetia.cw.util;

import com.tortetia.cw.R;

/**
 * Aliases for the generated view ids of NumberSeekDialog's dialog.
 */
public final class ResourceIds {

    public final static int PROMPT_TEXT = R.id.one;
    public final static int VALUE_EDIT = R.id.two;
    public final static int SUMMARY_TEXT = R.id.three;
    public final static int SEEK_BAR = R.id.four;
}
