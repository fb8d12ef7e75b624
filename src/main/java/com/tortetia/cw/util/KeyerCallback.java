/*
 * Called by FlushTask and SpaceTask through onText, and by ElementKeyer through onDitSent and
 * onDahSent.
 */
package com.tortetia.cw.util;

/**
 * What a keyer reports to its owner: each element as it is sent, and each decoded character (empty
 * for an unknown sequence) or word space.
 */
public interface KeyerCallback {

    void onText(String text);

    void onDitSent();

    void onDahSent();
}
