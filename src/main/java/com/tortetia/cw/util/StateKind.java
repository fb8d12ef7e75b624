/*
 * Integer codes for the four StateTimer states, with values() listing them in order.
 */
package com.tortetia.cw.util;

/**
 * States of StateTimer, numbered from 1 for StateIndexMap.
 */
final class StateKind {
    protected StateKind() {
    }

    public static final int IDLE = 1;
    public static final int PRESSED = 2;
    public static final int RELEASED = 3;
    public static final int GAP = 4;
    private static final int[] allValues = { IDLE, PRESSED, RELEASED, GAP };

    static int[] values() {
        // Returns a copy, so callers cannot change the shared allValues array.
        return allValues.clone();
    }
}
