/*
 * Comparator for ReferenceItem names. When both names are single characters, lowercase letters
 * come first, then digits, then any other character, and ties within a group fall back to
 * String.compareTo. Longer names compare only by String.compareTo.
 */
package com.tortetia.cw.morsecodekeyer;

import java.util.Comparator;

final class ReferenceSorter implements Comparator<ReferenceItem> {
    final ReferenceActivity activity;

    ReferenceSorter(ReferenceActivity referenceactivity) {
        super();
        activity = referenceactivity;
    }

    private static boolean isLowerAlpha(char c) {
        return (c >= 'a') && (c <= 'z');
    }

    @Override
    public final int compare(ReferenceItem referenceItem, ReferenceItem referenceItem1) {
        String s = referenceItem.name;
        String s1 = referenceItem1.name;
        // An empty name reaches charAt(0) and throws StringIndexOutOfBoundsException. For example,
        // "a" vs "5" returns -1, and "5" vs "?" returns -1.
        if (s.length() <= 1 && s1.length() <= 1) {
            if (isLowerAlpha(s.charAt(0))) {
                if (!isLowerAlpha(s1.charAt(0))) {
                    return -1;
                }
            } else {
                if (isLowerAlpha(s1.charAt(0))) {
                    return 1;
                }
                if (Character.isDigit(s.charAt(0))) {
                    if (!Character.isDigit(s1.charAt(0))) {
                        return -1;
                    }
                } else if (Character.isDigit(s1.charAt(0))) {
                    return 1;
                }
            }
        }
        // Compares char codes, so when either name is longer "AB" sorts before "a".
        return s.compareTo(s1);
    }
}
