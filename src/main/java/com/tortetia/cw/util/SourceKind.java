/*
 * Integer codes for StateTimer actions, with values() listing all four in order.
 */
package com.tortetia.cw.util;

/**
 * Actions that move StateTimer between states, numbered from 1 for StateIndexMap.
 */
final class SourceKind {
    protected SourceKind() {
    }

    public static final int KEY_DOWN = 1;
    public static final int KEY_UP = 2;
    public static final int GAP_ELAPSED = 3;
    public static final int IDLE_ELAPSED = 4;
    private static final int[] allValues = { KEY_DOWN, KEY_UP, GAP_ELAPSED, IDLE_ELAPSED };

    static int[] values() {
        // Returns a copy, so a caller that changes the array cannot change allValues.
        return allValues.clone();
    }
}
