/*
 * Shows the settings screen from the preference XML and sets the ranges of its three number
 * dialogs: speed 5 to 50 WPM, envelope 0 to 50 percent and volume 0 to 100. Each dialog is set up
 * only if the resource holds its key. keyerWPM is the same key that CWKeyer writes before opening
 * this screen.
 */
package com.tortetia.cw.morsecodekeyer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.tortetia.cw.util.android.NumberSeekDialog;

/**
 * This class is used to implement preference screen behavior
 */
public class CWKeyerPreference extends PreferenceActivity
{
    private NumberSeekDialog wpmDialog;
    private NumberSeekDialog envelopeDialog;
    private NumberSeekDialog volumeDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(PreferenceResources.preferencesResId);
        
        // findPreference returns null for a key the resource lacks, hence each null check.
        wpmDialog = (NumberSeekDialog)findPreference("keyerWPM");
        
        if (wpmDialog != null)
        {
            wpmDialog.setMaxValue(50);
            wpmDialog.setMinValue(5);
            wpmDialog.setPromptText("WPM");
        }

        envelopeDialog = (NumberSeekDialog)findPreference("CWEnvelope");
        
        if (envelopeDialog != null)
        {
            envelopeDialog.setMaxValue(50);
            envelopeDialog.setMinValue(0);
            envelopeDialog.setPromptText("Percentage");
        }

        volumeDialog = (NumberSeekDialog)findPreference("keyerVolume");
        
        if (volumeDialog != null)
        {
            volumeDialog.setMaxValue(100);
            volumeDialog.setMinValue(0);
            volumeDialog.setPromptText("Level");
        }
    }
}
