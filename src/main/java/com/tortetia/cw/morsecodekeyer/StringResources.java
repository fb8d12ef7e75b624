/*
 * String ids used by the keyer. CWKeyerTest compares the input field's text at launch with
 * initialText and the about dialog's title with appName.
 */
package com.tortetia.cw.morsecodekeyer;

/**
 * Aliases for the generated string ids.
 */
public final class StringResources {

    public final static int appName = R.string.app_name;
    public final static int appVersion = R.string.app_version;
    public final static int initialText = R.string.initial_text;
    public final static int installPlayerMessage = R.string.install_player_message;
    public final static int adFreeMessage = R.string.ad_free_message;
    public final static int aboutDetails = R.string.about_details;
    public final static int aboutBody = R.string.about_body;
    public final static int aboutFooter = R.string.about_footer;
    public final static int eulaText = R.string.eula_text;
}
