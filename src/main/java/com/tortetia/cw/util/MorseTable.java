/*
 * Holds the Morse table as character and code pairs in three arrays, with two uses. decode scans
 * every pair in group order for an exact code match. splitByType turns one group into parallel
 * lists. decode is static, while splitByType needs an instance.
 */
package com.tortetia.cw.util;

import java.util.ArrayList;

/**
 * The Morse table of the app: each character with its code, in the three CharacterGroup groups.
 */
public final class MorseTable {

    /**
     * Each entry is { character, code }, with '.' for a dit and '-' for a dah, as ElementSequence
     * builds them. Letters are lower case.
     */
    private static final String[][] letters = {
        { "a", ".-" }, { "b", "-..." }, { "c", "-.-." }, { "d", "-.." }, { "e", "." },
        { "f", "..-." }, { "g", "--." }, { "h", "...." }, { "i", ".." }, { "j", ".---" },
        { "k", "-.-" }, { "l", ".-.." }, { "m", "--" }, { "n", "-." }, { "o", "---" },
        { "p", ".--." }, { "q", "--.-" }, { "r", ".-." }, { "s", "..." }, { "t", "-" },
        { "u", "..-" }, { "v", "...-" }, { "w", ".--" }, { "x", "-..-" }, { "y", "-.--" },
        { "z", "--.." } };

    private static final String[][] digits = {
        { "0", "-----" }, { "1", ".----" }, { "2", "..---" }, { "3", "...--" },
        { "4", "....-" }, { "5", "....." }, { "6", "-...." }, { "7", "--..." },
        { "8", "---.." }, { "9", "----." } };

    /**
     * No code appears twice across the three groups, so the order decode scans them in never
     * changes its answer.
     */
    private static final String[][] punctuation = {
        { ".", ".-.-.-" }, { ",", "--..--" }, { "?", "..--.." }, { "'", ".----." },
        { "!", "-.-.--" }, { "/", "-..-." }, { "(", "-.--." }, { ")", "-.--.-" },
        { "&", ".-..." }, { ":", "---..." }, { ";", "-.-.-." }, { "=", "-...-" },
        { "+", ".-.-." }, { "-", "-....-" }, { "_", "..--.-" }, { "\"", ".-..-." },
        { "$", "...-..-" }, { "@", ".--.-." } };

    /** Indexed by CharacterGroup - 1. */
    private static final String[][][] groups = { letters, digits, punctuation };

    /**
     * The character for a sequence of dots and dashes, or null when the table has none.
     */
    public static String decode(final String code) {
        // A linear scan of all 54 entries. Null or an empty string matches no entry and gives
        // null.
        for (final String[][] group : groups) {
            for (final String[] entry : group) {
                if (entry[1].equals(code))
                    return entry[0];
            }
        }
        return null;
    }

    /**
     * Two parallel lists for one CharacterGroup: the characters, then their codes.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<String>[] splitByType(final int type) {
        // Java cannot create a generic array, so a raw array is built and the unchecked warning is
        // suppressed.
        final ArrayList<String>[] pairs = new ArrayList[] { new ArrayList<String>(),
            new ArrayList<String>() };
        // A type outside 1 to 3 throws ArrayIndexOutOfBoundsException.
        // splitByType(CharacterGroup.SECONDARY) gives "0" to "9" and their codes, "-----" to
        // "----.".
        for (final String[] entry : groups[type - 1]) {
            pairs[0].add(entry[0]);
            pairs[1].add(entry[1]);
        }
        return pairs;
    }
}
