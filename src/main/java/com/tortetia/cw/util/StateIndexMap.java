/*
 * Builds two tables at class load that turn the StateKind and SourceKind constants, read as
 * starting at 1, into the case numbers 1 to 4 that StateTimer's changeState switches on. Each slot
 * is the constant minus one. Every store catches NoSuchFieldError, so an absent constant leaves
 * its slot at 0 and its lookups fall to changeState's default branch.
 */
package com.tortetia.cw.util;

// Maps state and action constants to the case indices used by StateTimer
final class StateIndexMap {

    static final int[] stateIndex = new int[StateKind.values().length];
    static final int[] actionIndex;

    static {
        try {
            stateIndex[StateKind.IDLE - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateIndex[StateKind.PRESSED - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateIndex[StateKind.RELEASED - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateIndex[StateKind.GAP - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
        actionIndex = new int[SourceKind.values().length];
        try {
            actionIndex[SourceKind.KEY_DOWN - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionIndex[SourceKind.KEY_UP - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionIndex[SourceKind.GAP_ELAPSED - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            actionIndex[SourceKind.IDLE_ELAPSED - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
