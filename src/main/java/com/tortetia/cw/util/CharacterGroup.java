/*
 * Numbers the three MorseTable groups from 1. MorseTable.splitByType indexes its groups array with
 * the number minus 1.
 */
package com.tortetia.cw.util;

/**
 * Groups of MorseTable: letters, digits and punctuation.
 */
public final class CharacterGroup {
    protected CharacterGroup() {
    }

    public static final int PRIMARY = 1;
    public static final int SECONDARY = 2;
    public static final int TERTIARY = 3;
}
