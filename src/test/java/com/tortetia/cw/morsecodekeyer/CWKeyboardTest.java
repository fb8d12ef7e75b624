/*
 * Drives the input-method service under Robolectric. It sets 10 WPM, creates CWKeyboard, and binds
 * it to an EditText through a wrapper that records key events. It then plays touch scripts and
 * checks the field text, the preview of the keyed elements, the key events sent, and the
 * activities the setup key starts.
 */
package com.tortetia.cw.morsecodekeyer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CWKeyboardTest {

    @Test
    public void keysEditTheBoundField() {
        // Committed before the service is created, so the keyboard starts at 10 WPM, where one
        // unit is 120 ms.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("keyerWPM", "10").commit();
        ServiceController<CWKeyboard> controller = Robolectric.buildService(CWKeyboard.class).create();
        CWKeyboard keyboard = controller.get();
        EditText field = KeyboardStart.field();
        EditorInfo info = new EditorInfo();
        final List<Integer> keys = new ArrayList<Integer>();
        // Wraps the field's own connection, so every edit still reaches the field and only
        // sendKeyEvent is observed.
        InputConnection connection = new InputConnectionWrapper(field.onCreateInputConnection(info), false) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Encodes down (action 0) as the key code and up (action 1) as 1000 plus the key
                // code.
                keys.add(event.getAction() * 1000 + event.getKeyCode());
                return super.sendKeyEvent(event);
            }
        };
        View input = KeyboardStart.bind(keyboard, connection, info);

        // At 240 ms per dit and gap, holding the left (dit) key for 600 ms sends dits at 0, 240
        // and 480 ms. The pause then decodes "..." as "s".
        KeyPresses.play(input, "left:600 pause:1100");
        assertEquals("s", field.getText().toString());
        assertEquals("...", ((TextView) input.findViewById(R.id.kb_preview)).getText().toString());

        // Space, delete and space again leave "s ". Only enter arrives as a down and up key event,
        // so the other keys reach the field through other connection calls.
        KeyPresses.play(input, "space:50 delete:50 space:50 enter:50");
        assertEquals("s ", field.getText().toString());
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_ENTER, 1000 + KeyEvent.KEYCODE_ENTER), keys);
        // One case press makes the next letter upper case. A 40 ms tap is one dit, "e", so "E" is
        // appended after the space.
        KeyPresses.play(input, "case:50 left:40 pause:1100");
        assertEquals("s E", field.getText().toString());

        // A short press on the setup key opens the settings activity. A 700 ms press opens the
        // reference chart instead.
        KeyPresses.play(input, "setup:50");
        Intent settings = shadowOf(keyboard).getNextStartedActivity();
        assertEquals(CWKeyerPreference.class.getName(), settings.getComponent().getClassName());
        KeyPresses.play(input, "setup:700");
        Intent chart = shadowOf(keyboard).getNextStartedActivity();
        assertEquals(ReferenceActivity.class.getName(), chart.getComponent().getClassName());
        // The chart is started from a service, so its intent has to carry FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, chart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Ends the input view before destroying the service, as the system does when the keyboard
        // closes.
        keyboard.onFinishInputView(true);
        controller.destroy();
    }
}
