/*
 * Holder of a reference entry's name and description, shown by ReferenceAdapter and ordered by
 * ReferenceSorter.
 */
package com.tortetia.cw.morsecodekeyer;

final class ReferenceItem {
    String description;
    String name;

    public ReferenceItem(String name, String description) {
        super();
        this.name = name;
        this.description = description;
    }
}
