/*
 * Sends synthetic touch events to the keys while real wall-clock time passes, and moves
 * Robolectric's main looper forward by the same amount so that work the app posts runs when it is
 * due. play splits a press list into steps, keyId turns each key name into a view id, and press or
 * slide send down, an optional move, and up events around calls to idle. Each gesture ends by
 * draining the looper, so work posted on release runs before the next step begins.
 */
package com.tortetia.cw.morsecodekeyer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.time.Instant;

/**
 * Host part: delivers key presses to the keys as touch events in real time. While time passes,
 * Robolectric's main looper clock is moved along with it, so what the app posts runs when due.
 * A press list reads "left:80 pause:100 right:300": a key and how long it is held, or a pause.
 */
final class KeyPresses {

    /**
     * Only static helpers here, so the class is never instantiated.
     */
    private KeyPresses() {
    }

    /**
     * Lets the given real time pass, running the main looper's work as it falls due. The wall
     * clock is read through java.time, which Robolectric leaves alone.
     */
    static void idle(long millis) {
        long start = Instant.now().toEpochMilli();
        long passed = 0;
        while (passed < millis) {
            try {
                // Sleeps in slices of at most 10 ms so the looper moves in small steps; the last
                // slice is cut to what remains.
                Thread.sleep(Math.min(10, millis - passed));
            } catch (InterruptedException e) {
                // Sets the interrupt flag again so a caller can still see it.
                Thread.currentThread().interrupt();
            }
            // The cap keeps the looper from moving past the requested time when a sleep overruns.
            // For example, with millis 25, a wall-clock reading of 27 moves the looper only up to
            // 25.
            long now = Math.min(millis, Instant.now().toEpochMilli() - start);
            // Moves the looper only by the time since the last step, so the steps add up to
            // exactly millis.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - passed));
            passed = now;
        }
    }

    /** Holds the view for the given time: a touch down at its centre, then up. */
    static void press(View view, long millis) {
        // Down and up share one down time, as the events of a single gesture do.
        long downTime = SystemClock.uptimeMillis();
        touch(view, downTime, MotionEvent.ACTION_DOWN);
        idle(millis);
        touch(view, downTime, MotionEvent.ACTION_UP);
        // Runs whatever the release posted before the next step starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the first view, slides the finger onto the second and lifts it there. */
    static void slide(View from, View to, long onFrom, long onTo) {
        int[] fromAt = new int[2];
        int[] toAt = new int[2];
        from.getLocationOnScreen(fromAt);
        to.getLocationOnScreen(toAt);
        // The centre of to, given in from's coordinates, because every event of the slide goes to
        // from. For example, from at x 0 and to at x 200 with width 100 gives x = 250.
        float x = toAt[0] - fromAt[0] + to.getWidth() / 2f;
        float y = toAt[1] - fromAt[1] + to.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        touch(from, downTime, MotionEvent.ACTION_DOWN);
        idle(onFrom);
        touch(from, downTime, MotionEvent.ACTION_MOVE, x, y);
        idle(onTo);
        touch(from, downTime, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, long downTime, int action) {
        touch(view, downTime, action, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** x and y are relative to the view, as a touch event's are. */
    private static void touch(View view, long downTime, int action, float x, float y) {
        // The event time is the current uptime, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Plays a press list on the keys found under root. */
    static void play(View root, String presses) {
        // Steps are separated by runs of spaces or commas; an empty list still gives one empty
        // step, which the check below skips.
        for (String step : presses.trim().split("[\\s,]+")) {
            if (step.isEmpty()) {
                continue;
            }
            // A step with no colon makes parts[1] throw, and a duration that is not a number makes
            // parseLong throw.
            String[] parts = step.split(":");
            long millis = Long.parseLong(parts[1]);
            if (parts[0].equals("pause")) {
                idle(millis);
            } else {
                press(root.findViewById(keyId(parts[0])), millis);
            }
        }
    }

    /** The key names: the paddles, then the keys by their labels. */
    static int keyId(String name) {
        // The label names are not the id names: delete is the dit repeat button, space the dah
        // repeat button, enter the release button, and both setup and clear are the gesture area.
        switch (name) {
        case "left":
            return IdResources.leftKey;
        case "right":
            return IdResources.rightKey;
        case "setup":
        case "clear":
            return IdResources.gestureArea;
        case "delete":
            return IdResources.ditRepeatButton;
        case "space":
            return IdResources.dahRepeatButton;
        case "enter":
            return IdResources.releaseButton;
        case "case":
            return IdResources.caseButton;
        default:
            throw new IllegalArgumentException("Unknown key " + name
                    + "; keys are left, right, setup (clear), delete, space, enter, case");
        }
    }
}
