/*
 * Holds the preference XML resource id used by CWKeyer and its settings screen.
 */
package com.tortetia.cw.morsecodekeyer;

public final class PreferenceResources
{
    public static final int preferencesResId = 2131755008;
}
