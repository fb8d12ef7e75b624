/*
 * Turns timed key presses into dits and dahs, sounds a tone while the key is down, and adapts the
 * speed to the operator. keyDown and keyUp feed changeState, which calls startPress on entering
 * PRESSED and endPress on entering RELEASED. startPress times the preceding release and resumes
 * the tone thread. endPress classifies the press, sends the element, updates the averages that
 * retune the speed, and arms the medium timer.
 */
package com.tortetia.cw.util;

import com.tortetia.ddaudio.util.LinearFilter;
import com.tortetia.ddaudio.util.MovingAverageFilter;
import com.tortetia.ddaudio.util.SignalThread;
import com.tortetia.ddaudio.util.SineGenerator;

public abstract class StateTimer extends KeyerBase {

    /**
     * Built with 1000000 / frequency, which for the 600 set in the constructor is 1666 after
     * integer division.
     */
    private SineGenerator toneGenerator;
    private SignalThread toneThread;
    /**
     * Holds the key-down timestamp while pressed, then briefly the press length; 0 means no press
     * is being timed.
     */
    private long pressNanos = 0;
    private long releaseNanos = 0;
    private int ditCount = 0;
    private int dahCount = 0;
    /**
     * Moving averages in milliseconds: a dit's length, and a dah's length divided by three, so
     * both estimate one unit.
     */
    double ditAverage = 0;
    double dahUnitAverage = 0;
    private LinearFilter ditFilter = new MovingAverageFilter();
    private LinearFilter dahFilter = new MovingAverageFilter();
    private LinearFilter idleFilter = new MovingAverageFilter();
    int state = StateKind.IDLE;

    public StateTimer(final KeyerCallback inputListener) {
        super(inputListener);
        frequency = 600;
        toneGenerator = new SineGenerator(1000000 / frequency);
    }

    /**
     * Runs on key up. pressNanos holds the key-down time, or 0 for none, and is turned into the
     * press length.
     */
    private void endPress() {
        final long currentTime = System.nanoTime();
        if (pressNanos != 0) {
            pressNanos = currentTime - pressNanos;
            if (pressNanos < 0) {
                // Negating in two's complement turns a negative difference into its absolute
                // value.
                pressNanos = (~pressNanos) + 1;
            }
            // A press longer than two short intervals is a dah, and one longer than five is
            // clamped to five so a held key cannot drag the average. With a 60 ms short interval,
            // 130 ms is a dah and 400 ms counts as 300 ms.
            if (pressNanos / 1000000 > getShortInterval() * 2) {
                if (pressNanos / 1000000 > getShortInterval() * 5) {
                    pressNanos = getShortInterval() * 5 * 1000000;
                }
                sendDah();
                dahUnitAverage = dahFilter.filter(((double) pressNanos) / 1000000.0) / 3;
                dahCount++;
            } else {
                sendDit();
                ditAverage = ditFilter.filter(((double) pressNanos) / 1000000.0);
                ditCount++;
            }
            // Once more than five of either element have been seen, their unit estimates are
            // averaged and turned back into a rate: dit 60 ms and dah unit 64 ms give 62, and 1200
            // / 62 configures 19 wpm.
            if (ditCount > 5 || dahCount > 5) {
                double average = 0;
                int count = 0;
                if (ditCount > 5) {
                    average = ditAverage;
                    count = 1;
                }
                if (dahCount > 5) {
                    average += dahUnitAverage;
                    count++;
                }
                if (count != 0 && average != 0) {
                    configure(1200 / (int) (average / count));
                }
            }
            // Clearing the start time makes a later key-up without a press skip the timing.
            pressNanos = 0;
            scheduleMedium();
        }
        releaseNanos = currentTime;
        if (toneThread != null)
            toneThread.pause();
    }

    private void startPress() {
        cancelDelayTask();
        cancelPollTask();
        final long currentTime = System.nanoTime();
        // A release longer than four short intervals, over 240 ms at 60 ms, calls scheduleDelayed
        // before the new press is timed.
        if (releaseNanos != 0) {
            releaseNanos = currentTime - releaseNanos;
            if (releaseNanos < 0) {
                releaseNanos = (~releaseNanos) + 1;
            }
            if (releaseNanos / 1000000 > getShortInterval() * 4)
                scheduleDelayed();
            releaseNanos = 0;
        }
        pressNanos = currentTime;
        // The tone's thread starts with the first press, and again after stopWorker ended it, so
        // a handler that is never keyed leaves no thread behind.
        if (toneThread == null) {
            toneThread = new SignalThread(toneGenerator);
            new Thread(toneThread).start();
        }
        toneThread.resume();
    }

    private void sendDit() {
        sequence.addDit();
        cancelDelayTask();
        cancelPollTask();
        listener.onDitSent();
    }

    private void sendDah() {
        sequence.addDah();
        cancelDelayTask();
        cancelPollTask();
        listener.onDahSent();
    }

    private void changeState(final int action) {
        // The state is mapped to a case number first, then the action within it. IDLE answers only
        // KEY_DOWN and PRESSED only KEY_UP. Any other pair, such as a second KEY_DOWN while
        // pressed, is ignored.
        switch (StateIndexMap.stateIndex[state - 1]) {
        case 1:
            switch (StateIndexMap.actionIndex[action - 1]) {
            case 1:
                state = StateKind.PRESSED;
                startPress();
                return;
            default:
                return;
            }
        case 2:
            switch (StateIndexMap.actionIndex[action - 1]) {
            case 2:
                state = StateKind.RELEASED;
                endPress();
                return;
            default:
                return;
            }
        case 3:
            switch (StateIndexMap.actionIndex[action - 1]) {
            case 1:
                state = StateKind.PRESSED;
                startPress();
                return;
            case 3:
                state = StateKind.GAP;
                return;
            case 4:
                state = StateKind.IDLE;
                return;
            default:
                return;
            }
        case 4:
            switch (StateIndexMap.actionIndex[action - 1]) {
            case 1:
                state = StateKind.PRESSED;
                startPress();
                return;
            case 4:
                state = StateKind.IDLE;
                return;
            default:
                return;
            }
        default:
            return;
        }
    }

    public final void keyDown() {
        changeState(SourceKind.KEY_DOWN);
    }

    public final void keyUp() {
        changeState(SourceKind.KEY_UP);
    }

    @Override
    public void run() {
    }

    /**
     * Also ends the tone's thread.
     */
    @Override
    public void stopWorker() {
        super.stopWorker();
        if (toneThread != null) {
            toneThread.stop();
            toneThread = null;
        }
    }

    /**
     * Pointer and key view events are ignored; this class acts only on keyDown and keyUp.
     */
    @Override
    public void onPointerUp(final int viewId, final int pointerId) {
    }

    @Override
    public void onKeyMove(final int viewId, final float x, final float y) {
    }

    @Override
    public void onPointerDown(final int viewId, final int pointerId, final float x, final float y) {
    }

    @Override
    public void onKeyDown(final int viewId, final int pointerId) {
    }

    @Override
    public void onKeyUp(final int viewId, final int pointerId) {
    }

    @Override
    public final void configure(final int wpm) {
        super.configure(wpm);
        // Runs after super.configure, so it replaces the medium interval set there: a 60 ms short
        // interval gives 240 ms.
        mediumInterval = getShortInterval() * 4;
    }
}
