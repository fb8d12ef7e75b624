/*
 * Starts the keyboard service under Robolectric the way the system brings up an input method. It
 * creates the service, binds the input connection of a focused text field, creates and starts the
 * input view, then plays the -Dkeys presses on that view and prints the field and the preview.
 * bind must run startInput, onCreateInputView and onStartInputView in that order. When -Dkeys is
 * not given, the press list is empty and only the idle times pass.
 */
package com.tortetia.cw.morsecodekeyer;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * Host part, not a test: creates the keyboard as the system creates an input method, shows its
 * input view for a text field, plays the presses of -Dkeys on its keys in real time and prints
 * the field's text and the preview. Run with:
 * mvn -q test -Dtest=KeyboardStart -Dkeys="left:30 pause:30 right:30"
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardStart {

    @Test
    public void start() {
        // create() runs the service's onCreate before the input view is made.
        ServiceController<CWKeyboard> controller = Robolectric.buildService(CWKeyboard.class).create();
        InputMethodService keyboard = controller.get();
        EditText field = field();
        EditorInfo info = new EditorInfo();
        // onCreateInputConnection fills info with the field's input type, which the keyboard then
        // receives.
        View input = bind(keyboard, field.onCreateInputConnection(info), info);
        // Lets the work posted at startup run before any key is pressed.
        KeyPresses.idle(100);

        KeyPresses.play(input, System.getProperty("keys", ""));
        // Gives a pending character time to finish before the text is read.
        KeyPresses.idle(1500);

        System.out.println("Text field: " + field.getText());
        System.out.println("Preview: " + ((TextView) input.findViewById(R.id.kb_preview)).getText());
        // The input view is finished before the service is destroyed, as the system orders it.
        keyboard.onFinishInputView(true);
        controller.destroy();
    }

    /** A multi-line text field with the focus, on a screen of its own. */
    static EditText field() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(screen);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        screen.setContentView(field);
        // The field must hold the focus so that it is the one taking the input.
        field.requestFocus();
        return field;
    }

    /** Binds the field's connection to the keyboard and shows its input view, as the system does. */
    static View bind(InputMethodService keyboard, InputConnection connection, EditorInfo info) {
        ((InputMethod) keyboard.onCreateInputMethodInterface()).startInput(connection, info);
        View input = keyboard.onCreateInputView();
        // false tells the keyboard this is a fresh start, not a restart on the same field.
        keyboard.onStartInputView(info, false);
        return input;
    }
}
