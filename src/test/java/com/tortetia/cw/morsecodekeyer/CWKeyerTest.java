/*
 * Exercises the CWKeyer activity end to end with Robolectric. Each test stores its preferences,
 * builds the activity through launch, and replays timed touch scripts with KeyPresses on the
 * window's decor view. The assertions read the input field, the popup sequence, button icons,
 * saved preferences, dialogs and started intents. Timings rest on the 10 WPM set before each test,
 * where a unit is 120 ms and a dit with its gap takes 240 ms. stopKeyer tears down any activity a
 * test left alive, so its tasks and tone threads stop.
 */
package com.tortetia.cw.morsecodekeyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortetia.ddaudio.util.SignalThread;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
public class CWKeyerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The application's default preferences are the ones the activity reads, so values stored here
     * before launch apply to it.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private ActivityController<CWKeyer> controller;
    private CWKeyer keyer;

    @Before
    public void slowKeyer() {
        // 10 WPM: one unit is 120 ms, wide enough for touches delivered in real time.
        prefs.edit().putString("keyerWPM", "10").commit();
    }

    @After
    public void stopKeyer() {
        // Tears down only when the test did not already destroy the activity itself.
        if (!keyer.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void launch() {
        controller = Robolectric.buildActivity(CWKeyer.class).setup();
        keyer = controller.get();
    }

    private EditText text() {
        return keyer.findViewById(IdResources.textInput);
    }

    private void keys(String presses) {
        // The decor view holds every key of the window, so one script can press the keys, the case
        // button and the gesture area.
        KeyPresses.play(keyer.getWindow().getDecorView(), presses);
    }

    private int icon(int viewId) {
        ImageButton button = keyer.findViewById(viewId);
        // Gives the resource id the drawable was made from, so icons compare directly with
        // ImageResources ids.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private AlertDialog latestDialog() {
        // Idles first, so a dialog posted to the main looper has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Dialog buttons hand their clicks on through the main looper. */
    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithInitialTextKeysAndLowerCase() {
        launch();

        assertEquals(context.getString(StringResources.initialText), text().getText().toString());
        // The label shows the stored 10 WPM with a leading space.
        assertEquals(" 10", ((TextView) keyer.findViewById(IdResources.wpmLabel)).getText().toString());
        // With default preferences, the dit key is on the left, the dah key on the right, and the
        // case button shows lower case.
        assertEquals(ImageResources.ditKeyIcon, icon(IdResources.leftKey));
        assertEquals(ImageResources.dahKeyIcon, icon(IdResources.rightKey));
        assertEquals(ImageResources.lowerCaseIcon, icon(IdResources.caseButton));
    }

    @Test
    public void paddlesKeyLettersWithTone() {
        final int[] audioBytes = new int[1];
        // Counts the bytes handed to the shadow. Through AudioTrackShadow, each tone's 16-bit
        // samples arrive as bytes.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> audioBytes[0] += data.length);
        launch();
        // Clears the initial text, so only keyed characters are compared.
        text().setText("");

        // A held paddle repeats, so the first character is keyed by holding: a stall of the host's
        // first run then only falls inside the hold.
        keys("left:600 pause:1100");
        assertEquals("s", text().getText().toString());
        // The 40 ms tap on the right sends a dah at 0 ms and holds the next element until 480 ms.
        // The left key, held from 80 to 1080 ms, then gives dits at 480, 720 and 960 ms. The pause
        // decodes "-..." as "b".
        keys("right:40 pause:40 left:1000 pause:1100");

        assertEquals("sb", text().getText().toString());
        assertEquals("-...", keyer.popupText.getText().toString());
        assertTrue(audioBytes[0] > 0);
    }

    @Test
    public void fingerSlidOntoTheOtherPaddleStopsKeyingAtTheLift() {
        launch();
        text().setText("");
        keys("left:600 pause:1100");

        // A dit on the left, the dah of the right paddle it slid onto, and nothing after the lift.
        KeyPresses.slide(keyer.findViewById(IdResources.leftKey), keyer.findViewById(IdResources.rightKey), 100, 300);
        // Leaves time for the last element, the character gap and the decode.
        KeyPresses.idle(2500);

        // "sa" holds only if nothing was keyed after the lift.
        assertEquals("sa", text().getText().toString());
        assertEquals(".-", keyer.popupText.getText().toString());
    }

    @Test
    public void ditOnLeftOffSwapsTheKeys() {
        prefs.edit().putBoolean("dit_on_left_preference", false).commit();
        launch();
        text().setText("");

        // With the keys swapped, the right key keys dits, so a 600 ms hold gives "s".
        keys("right:600 pause:1100");

        assertEquals("s", text().getText().toString());
        assertEquals(ImageResources.dahKeyIcon, icon(IdResources.leftKey));
    }

    /** Threads running the straight key's tone loop. */
    private static long toneThreads() {
        // Counts the live threads whose stack has a SignalThread frame.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals(SignalThread.class.getName()))).count();
    }

    @Test
    public void straightKeyClassifiesPressLengths() {
        prefs.edit().putString("keyerType", "Straight Key").commit();
        long threadsBefore = toneThreads();
        launch();
        text().setText("");

        // A 100 ms press, near one 120 ms unit, reads as a dit. A 400 ms press, near three units,
        // reads as a dah. ".-" gives "a".
        keys("left:100 pause:120 left:400 pause:1000");

        assertEquals("a", text().getText().toString());

        // A handler replaced on resume, and the last one on stop, end their tone threads.
        controller.pause().resume();
        keys("left:100 pause:500");
        controller.pause().stop();
        KeyPresses.idle(500);
        // No more tone threads may be left than existed before launch.
        assertTrue(toneThreads() <= threadsBefore);
    }

    @Test
    public void paddleReturnsAfterStraightKey() {
        prefs.edit().putString("keyerType", "Straight Key").commit();
        launch();
        // Changed while the activity runs. The pause and resume make it switch back to the paddle
        // keyer.
        prefs.edit().putString("keyerType", "Paddle").commit();
        controller.pause().resume();
        text().setText("");

        keys("left:600 pause:1100");

        assertEquals("s", text().getText().toString());
    }

    @Test
    public void wordSpacingAddsASpaceAfterAPause() {
        prefs.edit().putString("wordAutoSpacing", "Fast").commit();
        launch();
        text().setText("");

        // With "Fast" word spacing, 1800 ms of silence after "s" is long enough for a space.
        keys("left:600 pause:1800");

        assertEquals("s ", text().getText().toString());
    }

    @Test
    public void editAndCaseKeys() {
        launch();
        text().setText("abcdef");

        keys("delete:50");
        assertEquals("abcde", text().getText().toString());
        // Deletes at once and again after 500 ms.
        keys("delete:550 space:50 enter:50");
        assertEquals("abc \n", text().getText().toString());

        keys("case:50");
        assertEquals(ImageResources.shiftIcon, icon(IdResources.caseButton));
        // Shift applies to the first character only: "S", then "s", and the icon returns to lower
        // case.
        keys("left:600 pause:1100 left:600 pause:1100");
        assertEquals("abc \nSs", text().getText().toString());
        assertEquals(ImageResources.lowerCaseIcon, icon(IdResources.caseButton));

        // Two case presses step from lower case through shift to caps lock. One more press returns
        // to lower case.
        keys("case:50 case:50");
        assertEquals(ImageResources.capsLockIcon, icon(IdResources.caseButton));
        keys("case:50");
        assertEquals(ImageResources.lowerCaseIcon, icon(IdResources.caseButton));
    }

    @Test
    public void gestureAreaAsksBeforeDiscarding() {
        launch();
        text().setText("keep");

        // A short press on the gesture area asks before discarding the text, and the negative
        // button keeps it.
        keys("clear:50");
        AlertDialog dialog = latestDialog();
        assertEquals("Discard Changes?", shadowOf(dialog).getTitle().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("keep", text().getText().toString());

        // A 700 ms press asks as well, and the positive button clears the field.
        keys("clear:700");
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", text().getText().toString());
    }

    @Test
    public void wpmSeekBarSetsTheSpeedOnRelease() {
        launch();
        SeekBar seekBar = keyer.findViewById(IdResources.wpmSeekBar);

        // Moving the seek bar from code only updates the label. The speed changes when tracking
        // stops, which the test calls by hand.
        seekBar.setProgress(30);
        assertEquals(" 30", ((TextView) keyer.findViewById(IdResources.wpmLabel)).getText().toString());
        assertEquals(10, keyer.keyerController.keyer.getWpm());
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(30, keyer.keyerController.keyer.getWpm());

        controller.pause().stop();
        // Stopping the activity stores the speed set through the seek bar.
        assertEquals("30", prefs.getString("keyerWPM", null));
    }

    @Test
    public void frequencyItemIsCheckedAndSaved() {
        launch();

        shadowOf(keyer).clickMenuItem(IdResources.freq800);

        assertEquals("800", prefs.getString("keyerFrequency", null));
        // A PopupMenu supplies an empty Menu for onCreateOptionsMenu to fill, so item states can
        // be read.
        Menu menu = new PopupMenu(keyer, text()).getMenu();
        keyer.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(IdResources.freq800).isChecked());
        assertFalse(menu.findItem(IdResources.adFreeItem).isVisible());
    }

    @Test
    public void shareAndSettingsItems() {
        launch();
        text().setText("cq cq");

        shadowOf(keyer).clickMenuItem(IdResources.shareItem);
        Intent chooser = shadowOf(keyer).getNextStartedActivity();
        // Share goes through a chooser, and the send intent with the text travels in the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("cq cq", send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(keyer).clickMenuItem(IdResources.settingsItem);
        Intent settings = shadowOf(keyer).getNextStartedActivity();
        assertEquals(CWKeyerPreference.class.getName(), settings.getComponent().getClassName());
        // Changed while the settings activity is open. Its RESULT_OK makes the keyer reload the
        // preferences and run at 20 WPM.
        prefs.edit().putString("keyerWPM", "20").commit();
        shadowOf(keyer).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals(20, keyer.keyerController.keyer.getWpm());
    }

    @Test
    public void morsePlayerIsLaunchedOrOffered() {
        // Only activities that are installed start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        launch();

        shadowOf(keyer).clickMenuItem(IdResources.morsePlayerItem);
        AlertDialog offer = latestDialog();
        assertEquals("Install Morse Player", shadowOf(offer).getTitle().toString());
        // Turned off so that the store intent is recorded even though no store app is installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(offer, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.tortetia.cw.morseplayerfree",
                shadowOf(keyer).getNextStartedActivity().getDataString());

        ComponentName player = new ComponentName("com.tortetia.cw.morseplayerfree",
                "com.tortetia.cw.morseplayerfree.CWPlayer");
        // Registering the player with a MAIN filter makes launchApp succeed, so the second click
        // starts the player instead of offering it.
        shadowOf(keyer.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(keyer.getPackageManager()).addIntentFilterForActivity(player, new IntentFilter(Intent.ACTION_MAIN));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(keyer).clickMenuItem(IdResources.morsePlayerItem);
        assertEquals(player, shadowOf(keyer).getNextStartedActivity().getComponent());
    }

    @Test
    public void aboutLeadsToTheLicence() {
        launch();

        shadowOf(keyer).clickMenuItem(IdResources.aboutItem);
        AlertDialog about = latestDialog();
        assertEquals(context.getString(StringResources.appName), shadowOf(about).getTitle().toString());
        // The negative button of the about dialog leads on to the licence dialog.
        click(about, DialogInterface.BUTTON_NEGATIVE);

        AlertDialog licence = latestDialog();
        assertEquals("End User License Agreement", shadowOf(licence).getTitle().toString());
        assertEquals("Agree", licence.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void leavingSavesTextAndRestoresVolume() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Stream volume starts at 3. keyerVolume 100 raises it to the maximum while the activity
        // runs, and the pause restores 3.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        prefs.edit().putString("keyerVolume", "100").commit();
        launch();
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        text().setText("saved text");

        controller.pause();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.stop().destroy();
        launch();

        assertEquals("saved text", text().getText().toString());
        // The saved text comes back with the cursor at its end, at offset 10.
        assertEquals(10, text().getSelectionStart());

        // A pause without a stop, as under the share chooser, keeps what was typed since.
        text().setText("more text");
        controller.pause().resume();
        assertEquals("more text", text().getText().toString());
    }

    @Test
    public void wpmPanelFollowsItsSetting() {
        // "Hidden" removes the panel from the layout. After "Visible" is stored, the pause and
        // resume show it again.
        prefs.edit().putString("wpmShowState", "Hidden").commit();
        launch();
        View panel = keyer.findViewById(IdResources.wpmPanel);
        assertEquals(View.GONE, panel.getVisibility());

        prefs.edit().putString("wpmShowState", "Visible").commit();
        controller.pause().resume();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }
}
