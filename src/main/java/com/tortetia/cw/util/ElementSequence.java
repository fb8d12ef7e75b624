/*
 * Collects dits as '.' and dahs as '-', the form MorseTable.decode takes. ElementKeyer appends,
 * FlushTask takes and KeyerBase.startRepeat clears, each under the object lock.
 */
package com.tortetia.cw.util;

/**
 * The dits and dahs of the character being keyed, as dots and dashes.
 */
public final class ElementSequence {

    private final StringBuilder elements = new StringBuilder();

    public synchronized void addDit() {
        elements.append('.');
    }

    public synchronized void addDah() {
        elements.append('-');
    }

    public synchronized void clear() {
        elements.setLength(0);
    }

    /**
     * Returns the elements keyed so far and starts a new character.
     */
    public synchronized String take() {
        final String code = elements.toString();
        // Reading and clearing happen under one lock, so an element added meanwhile goes to the
        // next character instead of being lost.
        elements.setLength(0);
        return code;
    }
}
