/*
 * Integer codes for the case modes that KeyerInput.mode holds, numbered from 1, with DEFAULT equal
 * to UPPER_CASE.
 */
package com.tortetia.cw.morsecodekeyer;

/**
 * Case modes held in KeyerInput.mode. One toggle from upper case gives lower case; shift ends
 * after one character.
 */
final class CaseMode {
    /**
     * All members are static, and the class is package-private and final, so only this package
     * could build one.
     */
    protected CaseMode() {
    }

    public static final int LOWER_CASE = 1;
    public static final int UPPER_CASE = 2;
    public static final int SHIFT = 3;
    public static final int CAPS_LOCK = 4;
    public static final int DEFAULT = UPPER_CASE;
}
