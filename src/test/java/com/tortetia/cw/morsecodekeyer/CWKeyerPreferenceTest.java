/*
 * Checks the settings activity. Every key in KEYS must have a preference, and the number dialogs
 * of NumberSeekDialog save typed values clamped to their range. enter opens a preference's dialog
 * with a click, and idles the main looper so the dialog shows. It then types into the dialog's
 * EditText, presses a button, and idles again so the click is handled.
 */
package com.tortetia.cw.morsecodekeyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.SeekBar;

import com.tortetia.cw.util.android.NumberSeekDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CWKeyerPreferenceTest {

    /**
     * Preference keys the settings screen must list.
     */
    private static final String[] KEYS = { "keyerType", "iambic_preference", "dit_on_left_preference",
        "dit_dah_visible_preference", "show_keyboard", "keyerWPM", "wordAutoSpacing", "autoRepeatMode",
        "CWEnvelope", "keyerFrequency", "keyerVolume", "wpmShowState" };

    /**
     * JUnit makes a new instance for each test, so every test gets a freshly built activity and
     * its default preferences.
     */
    private final CWKeyerPreference settings = Robolectric.buildActivity(CWKeyerPreference.class).setup().get();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);

    /** Opens the entry's dialog, types the text and closes it with OK. */
    private void enter(String key, String text) {
        enter(key, text, DialogInterface.BUTTON_POSITIVE);
    }

    private void enter(String key, String text, int button) {
        NumberSeekDialog entry = (NumberSeekDialog) settings.findPreference(key);
        entry.performClick(settings.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.two)).setText(text);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsEverySettingAndSavesTypedNumbers() {
        for (String key : KEYS) {
            assertNotNull(key, settings.findPreference(key));
        }

        enter("keyerWPM", "30");

        assertEquals("30", prefs.getString("keyerWPM", null));
    }

    @Test
    public void numberDialogClampsItsValue() {
        // Out-of-range entries are clamped: 80 for CWEnvelope saves "50", "loud" for keyerVolume
        // saves "100", and 2 for keyerWPM saves "5".
        enter("CWEnvelope", "80");
        assertEquals("50", prefs.getString("CWEnvelope", null));
        enter("keyerVolume", "loud");
        assertEquals("100", prefs.getString("keyerVolume", null));
        enter("keyerWPM", "2");
        assertEquals("5", prefs.getString("keyerWPM", null));
        // The negative button discards the typed 40, so the stored value stays "5".
        enter("keyerWPM", "40", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("5", prefs.getString("keyerWPM", null));

        // Reopening the dialog shows the saved value in the EditText. Setting the SeekBar's
        // progress from code leaves that text at "5".
        settings.findPreference("keyerWPM").performClick(settings.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("5", ((EditText) dialog.findViewById(R.id.two)).getText().toString());
        ((SeekBar) dialog.findViewById(R.id.four)).setProgress(2);
        assertEquals("5", ((EditText) dialog.findViewById(R.id.two)).getText().toString());
    }
}
