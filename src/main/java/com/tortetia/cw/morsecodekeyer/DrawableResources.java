/*
 * Exposes the generated application icon id under a readable constant name.
 */
package com.tortetia.cw.morsecodekeyer;

/**
 * Alias for the generated application icon id.
 */
public final class DrawableResources {

    public final static int appIcon = R.drawable.app_icon;
}
