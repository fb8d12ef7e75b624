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

    // The names NumberSeekDialog reads its dialog's views by.
    public final static int PROMPT_TEXT = ID_FIRST;
    public final static int VALUE_EDIT = ID_SECOND;
    public final static int SUMMARY_TEXT = ID_THIRD;
    public final static int SEEK_BAR = ID_FOURTH;
}
