/*
 * Integer constants for the keyer type KeyerInput records: paddle is 1, straight key 2.
 */
package com.tortetia.cw.morsecodekeyer;

final class KeyerMode {
    protected KeyerMode() {
    }

    public static final int PADDLE = 1;
    public static final int STRAIGHT = 2;
    private static final int[] allValues = { PADDLE, STRAIGHT };
}
