/*
 * Drawable ids for the paddle keys, the case button and the dialogs. CWKeyerTest compares button
 * icons with these through the resource id each drawable was created from.
 */
package com.tortetia.cw.morsecodekeyer;

/**
 * Aliases for the generated key and dialog image ids.
 */
public final class ImageResources {

    public final static int ditKeyIcon = R.drawable.dit_key;
    public final static int dahKeyIcon = R.drawable.dah_key;
    /**
     * From lowerCaseIcon, each case press steps the button to shiftIcon, then to capsLockIcon,
     * then back to lowerCaseIcon. A keyed character also turns shiftIcon back to lowerCaseIcon.
     */
    public final static int lowerCaseIcon = R.drawable.case_lower;
    public final static int shiftIcon = R.drawable.case_shift;
    public final static int capsLockIcon = R.drawable.case_caps;
    public final static int dialogIcon = R.drawable.dialog_icon;
}
