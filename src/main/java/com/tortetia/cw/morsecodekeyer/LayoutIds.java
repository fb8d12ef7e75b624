/*
 * Layout ids under short names: the main screen, the popup, and the reference screen with its item
 * layout.
 */
package com.tortetia.cw.morsecodekeyer;

/**
 * Aliases for the generated layout ids.
 */
public final class LayoutIds {

    public final static int main = R.layout.main;
    public final static int popup = R.layout.popup;
    public final static int reference = R.layout.reference;
    public final static int referenceItem = R.layout.reference_item;
}
