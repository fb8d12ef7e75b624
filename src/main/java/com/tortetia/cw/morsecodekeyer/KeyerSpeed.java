package com.tortetia.cw.morsecodekeyer;

/**
 * Case modes held in KeyerInput.mode. TYPING is upper case, so one toggle from it gives lower
 * case; ERASE is shift, which ends after one character.
 */
final class KeyerSpeed {
    protected KeyerSpeed() {
    }

    public static final int LOWER_CASE = 1;
    public static final int UPPER_CASE = 2;
    public static final int SHIFT = 3;
    public static final int CAPS_LOCK = 4;
    public static final int TYPING = UPPER_CASE;
    public static final int ERASE = SHIFT;
    public static final int DEFAULT = UPPER_CASE;
}
