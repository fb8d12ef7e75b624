/*
 * Maps generated R.id values to named constants for the keyer screen, its keys, the reference
 * views, the frequency items and the options menu. Each constant equals its R.id value, so a view
 * found through either name is the same view.
 */
package com.tortetia.cw.morsecodekeyer;

/**
 * Aliases for generated view and menu ids. CWKeyboard looks the keys up through R directly.
 */
public final class IdResources {

    /**
     * Views of the keyer screen. CWKeyerTest finds the input field, the WPM panel, the WPM label
     * and the seek bar by these ids.
     */
    public final static int keyerLayout = R.id.keyer_layout;
    public final static int textInput = R.id.text_input;
    public final static int popupText = R.id.popup_text;
    public final static int wpmPanel = R.id.wpm_panel;
    public final static int wpmLabel = R.id.wpm_label;
    public final static int wpmSeekBar = R.id.wpm_seek_bar;

    public final static int leftKey = R.id.button_left;
    public final static int rightKey = R.id.button_right;

    /**
     * Second names for the same two ids, so leftKeyButton and leftKey always find the same view.
     */
    public final static int leftKeyButton = leftKey;
    public final static int rightKeyButton = rightKey;
    /**
     * These names differ from their R ids: gestureArea is button_setup, ditRepeatButton is
     * button_up, dahRepeatButton is button_down, releaseButton is button_swap and caseButton is
     * button_mode.
     */
    public final static int gestureArea = R.id.button_setup;
    public final static int ditRepeatButton = R.id.button_up;
    public final static int dahRepeatButton = R.id.button_down;
    public final static int releaseButton = R.id.button_swap;
    public final static int caseButton = R.id.button_mode;

    public final static int primaryGrid = R.id.primary_grid;
    public final static int secondaryGrid = R.id.secondary_grid;
    public final static int tertiaryGrid = R.id.tertiary_grid;
    public final static int referenceName = R.id.reference_name;
    public final static int referenceDescription = R.id.reference_description;

    /**
     * One item id per frequency, from 200 to 1500 in steps of 100. Clicking freq800 in CWKeyerTest
     * stores "800" under keyerFrequency and leaves that item checked.
     */
    public final static int freq200 = R.id.freq_200;
    public final static int freq300 = R.id.freq_300;
    public final static int freq400 = R.id.freq_400;
    public final static int freq500 = R.id.freq_500;
    public final static int freq600 = R.id.freq_600;
    public final static int freq700 = R.id.freq_700;
    public final static int freq800 = R.id.freq_800;
    public final static int freq900 = R.id.freq_900;
    public final static int freq1000 = R.id.freq_1000;
    public final static int freq1100 = R.id.freq_1100;
    public final static int freq1200 = R.id.freq_1200;
    public final static int freq1300 = R.id.freq_1300;
    public final static int freq1400 = R.id.freq_1400;
    public final static int freq1500 = R.id.freq_1500;
    /**
     * Options menu items. CWKeyerTest clicks share, settings, morse player and about, and expects
     * adFreeItem to be hidden.
     */
    public final static int shareItem = R.id.share;
    public final static int settingsItem = R.id.settings;
    public final static int morsePlayerItem = R.id.morse_player;
    public final static int adFreeItem = R.id.ad_free;
    public final static int aboutItem = R.id.about;
}
