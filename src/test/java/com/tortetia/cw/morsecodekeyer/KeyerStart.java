/*
 * Finds the app's launcher activity through the package manager's launch intent and builds that
 * activity with the intent under Robolectric. It then plays the -Dkeys presses on its window and
 * prints the text box, the dits and dahs from CWKeyer's popup, and the WPM label. The activity is
 * then paused, stopped and destroyed, in the order Android uses.
 */
package com.tortetia.cw.morsecodekeyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Host part, not a test: launches the manifest's launcher activity under Robolectric as Android
 * does, plays the presses of -Dkeys on its keys in real time, prints what the screen shows and
 * stops the activity. Run with: mvn -q test -Dtest=KeyerStart -Dkeys="left:80 pause:60 right:80"
 */
@RunWith(RobolectricTestRunner.class)
public class KeyerStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws if the class named by the launch intent is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist before
        // any key is pressed.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        Activity activity = controller.get();
        KeyPresses.idle(100);

        // The decor view is the root, so findViewById reaches every key in the window.
        KeyPresses.play(activity.getWindow().getDecorView(), System.getProperty("keys", ""));
        KeyPresses.idle(1500);

        // The popup is read only when the launcher is a CWKeyer; for any other activity an empty
        // line is printed.
        TextView popup = activity instanceof CWKeyer ? ((CWKeyer) activity).popupText : null;
        System.out.println("Text box: " + ((TextView) activity.findViewById(IdResources.textInput)).getText());
        System.out.println("Dits and dahs: " + (popup == null ? "" : popup.getText()));
        System.out.println("WPM:" + ((TextView) activity.findViewById(IdResources.wpmLabel)).getText());
        controller.pause().stop().destroy();
    }
}
