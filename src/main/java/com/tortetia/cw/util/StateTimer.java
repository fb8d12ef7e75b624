package com.tortetia.cw.util;

import com.tortetia.ddaudio.util.LinearFilter;
import com.tortetia.ddaudio.util.MovingAverageFilter;
import com.tortetia.ddaudio.util.SignalThread;
import com.tortetia.ddaudio.util.SineGenerator;

/**
 * Key state machine. Key down from IDLE, RELEASED or GAP enters PRESSED, and key up from PRESSED
 * enters RELEASED. Press lengths retune the speed.
 */
public abstract class StateTimer extends KeyerBase {

    private SineGenerator tickQueue;
    private SignalThread ticker;
    private long lastDitNanos = 0;
    private long lastSignalNanos = 0;
    private int idleIter = 0;
    private int stableIterCount = 0;
    double stableAverage = 0;
    double singularAverage = 0;
    private LinearFilter dahFilter = new MovingAverageFilter();
    private LinearFilter ditFilter = new MovingAverageFilter();
    private LinearFilter idleFilter = new MovingAverageFilter();
    int state = StateKind.IDLE;

    public StateTimer(final KeyerCallback inputListener) {
        super(inputListener);
        frequency = 600;
        // frequency must be assigned first because it is the divisor: 1000000 / 600 = 1666.
        tickQueue = new SineGenerator(1000000 / frequency);
    }

    /**
     * Runs on key up. lastDitNanos holds the key-down time, or 0 for none, and is turned into the
     * press length.
     */
    private void measureTiming() {
        final long currentTime = System.nanoTime();
        if (lastDitNanos != 0) {
            lastDitNanos = currentTime - lastDitNanos;
            if (lastDitNanos < 0) {
                // Two's-complement negation makes the duration its absolute value.
                lastDitNanos = (~lastDitNanos) + 1;
            }
            // Presses longer than two units count as dahs and are capped at five units. A dah
            // average divided by 3 estimates one unit.
            if (lastDitNanos / 1000000 > getShortInterval() * 2) {
                if (lastDitNanos / 1000000 > getShortInterval() * 5) {
                    lastDitNanos = getShortInterval() * 5 * 1000000;
                }
                applyFastStep();
                singularAverage = ditFilter.filter(((double) lastDitNanos) / 1000000.0) / 3;
                stableIterCount++;
            } else {
                applySlowStep();
                stableAverage = dahFilter.filter(((double) lastDitNanos) / 1000000.0);
                idleIter++;
            }
            // The counters only grow, so after more than five dits or dahs every release
            // recalibrates. 1200 / unit ms gives words per minute: 60 ms gives 20.
            if (idleIter > 5 || stableIterCount > 5) {
                double average = 0;
                int count = 0;
                if (idleIter > 5) {
                    average = stableAverage;
                    count = 1;
                }
                if (stableIterCount > 5) {
                    average += singularAverage;
                    count++;
                }
                if (count != 0 && average != 0) {
                    configure(1200 / (int) (average / count));
                }
            }
            lastDitNanos = 0;
            scheduleMedium();
        }
        lastSignalNanos = currentTime;
        if (ticker != null)
            ticker.pause();
    }

    /**
     * Runs on key down. A gap of more than four units since the last release schedules the delayed
     * task, and then timing of the new press starts.
     */
    private void finishFrame() {
        cancelDelayTask();
        cancelPollTask();
        final long currentTime = System.nanoTime();
        if (lastSignalNanos != 0) {
            final long diff = currentTime - lastSignalNanos;
            lastSignalNanos = diff;
            if (lastSignalNanos < 0) {
                lastSignalNanos = (~lastSignalNanos) + 1;
            }
            if (lastSignalNanos / 1000000 > getShortInterval() * 4)
                scheduleDelayed();
            lastSignalNanos = 0;
        }
        lastDitNanos = currentTime;
        // The tone's thread starts with the first press, and again after stopWorker ended it, so
        // a handler that is never keyed leaves no thread behind.
        if (ticker == null) {
            ticker = new SignalThread(tickQueue);
            new Thread(ticker).start();
        }
        ticker.resume();
    }

    private void applySlowStep() {
        sequence.addDit();
        cancelDelayTask();
        cancelPollTask();
        listener.onDitSent();
    }

    private void applyFastStep() {
        sequence.addDah();
        cancelDelayTask();
        cancelPollTask();
        listener.onDahSent();
    }

    /**
     * Unlisted state/action pairs are ignored. Constants must be at least 1, or the index lookup
     * throws.
     */
    private void changeState(final int action) {
        switch (StateIndexMap.stateIndex[state - 1]) {
        case 1:
            switch (StateIndexMap.actionIndex[action - 1]) {
            case 1:
                state = StateKind.PRESSED;
                finishFrame();
                return;
            default:
                return;
            }
        case 2:
            switch (StateIndexMap.actionIndex[action - 1]) {
            case 2:
                state = StateKind.RELEASED;
                measureTiming();
                return;
            default:
                return;
            }
        case 3:
            switch (StateIndexMap.actionIndex[action - 1]) {
            case 1:
                state = StateKind.PRESSED;
                finishFrame();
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
                finishFrame();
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
        if (ticker != null) {
            ticker.stop();
            ticker = null;
        }
    }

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
        // Replaces the medium interval with four units after the base setup, e.g. a 60 ms short
        // interval gives 240 ms.
        mediumInterval = getShortInterval() * 4;
    }
}
