/*
 * Holds the menu resource id that CWKeyer inflates for its options menu.
 */
package com.tortetia.cw.morsecodekeyer;

public final class MenuResources
{
    public static final int menuResId = 2131492864;
}
