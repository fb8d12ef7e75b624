/*
 * Derives Morse timing in milliseconds from a words-per-minute rate and runs three one-shot timers
 * on a shared scheduled pool. configure clamps the rate to 5 through 50, sets the short, long,
 * medium and delay lengths, and creates the pool when none exists. scheduleShort, scheduleMedium
 * and scheduleDelayed arm the short, poll and space tasks, keeping each future for its cancel
 * method. After cancelAll shuts the pool down, scheduling does nothing until configure runs again.
 */
package com.tortetia.cw.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {

    protected int mediumInterval;
    protected long delay;
    private int shortInterval;
    private int longInterval;
    private int wpm;
    private int baseRate;
    private boolean fastMode;
    private ScheduledFuture<?> pollFuture;
    private ScheduledFuture<?> shortTaskFuture;
    private ScheduledFuture<?> delayFuture;
    ScheduledExecutorService executor = null;
    ShortTask shortTask;
    FlushTask pollTask;
    SpaceTask spaceTask;

    public TaskScheduler(final int rate) {
        // configure receives the wpm field, still 0 here, so the floor of 5 applies: short 240 ms,
        // long 720, medium 480, delay 1440.
        configure(wpm);
        shortTask = new ShortTask(this);
        pollTask = new FlushTask(this);
        spaceTask = new SpaceTask(this);
    }

    public void configure(int r) {
        synchronized (this) {
            if (executor == null)
                executor = Executors.newScheduledThreadPool(5);
        }
        if (r < 5)
            r = 5;
        if (r > 50)
            r = 50;
        wpm = r;
        // With a nonzero baseRate, elements keep baseRate timing while the gaps stretch. For
        // example, baseRate 20 and rate 10 give short 60 and long 180. The slice is (60000 -
        // 21600) / 14 = 2742, which gives a delay of 1645 and a medium of 548.
        if (baseRate != 0) {
            if (wpm > baseRate) {
                r = baseRate;
                wpm = baseRate;
            }
            shortInterval = 1200 / baseRate;
            longInterval = 3600 / baseRate;
            final int total_interval = 60000 - 43200 / baseRate * r;
            final int slice = total_interval / 14;
            delay = slice * 6 / r;
            mediumInterval = slice * 2 / r;
        } else {
            shortInterval = 1200 / r;
            longInterval = 3600 / r;
            // Fast mode makes the medium gap three units instead of two: 180 rather than 120 ms at
            // 20 wpm.
            if (fastMode)
                mediumInterval = longInterval;
            else
                mediumInterval = 2400 / r;
            delay = 7200 / r;
        }
    }

    /**
     * Runs when the short task fires; keyers override it.
     */
    public void run() {
    }

    public void setWpm(final int wpm) {
        configure(wpm);
    }

    /**
     * The delay is counted in short intervals: factor 7 at 60 ms gives 420 ms.
     */
    public final void setDelayFactor(final int factor) {
        delay = factor * shortInterval;
    }

    public synchronized void cancelDelay() {
        cancelDelayTask();
    }

    public final int getWpm() {
        return wpm;
    }

    public final void enableFastMode() {
        fastMode = true;
    }

    void cancelAll() {
        synchronized (this) {
            cancelShortTask();
            cancelPollTask();
            cancelDelayTask();
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
    }

    public final int getShortInterval() {
        return shortInterval;
    }

    public final int getDoubleShortInterval() {
        return shortInterval + shortInterval;
    }

    public final int getLongInterval() {
        return longInterval;
    }

    public final int getTotalInterval() {
        return longInterval + shortInterval;
    }

    public synchronized void stopShortTask() {
        cancelShortTask();
    }

    /**
     * cancel(true) also interrupts the task if it is already running. The old future stays set,
     * and cancelling a finished one again has no effect.
     */
    public final void cancelShortTask() {
        if (shortTaskFuture != null)
            shortTaskFuture.cancel(true);
    }

    public final void cancelPollTask() {
        if (pollFuture != null)
            pollFuture.cancel(true);
    }

    public final void cancelDelayTask() {
        if (delayFuture != null)
            delayFuture.cancel(true);
    }

    public final int getMediumInterval() {
        return mediumInterval;
    }

    /**
     * Only run() and an idle keyer schedule the short task, so none is pending to cancel here.
     */
    public final void scheduleShort(final long time) {
        synchronized (this) {
            if (executor != null)
                shortTaskFuture = executor.schedule(shortTask, time, TimeUnit.MILLISECONDS);
        }
    }

    public final void scheduleMedium() {
        synchronized (this) {
            cancelPollTask();
            if (executor != null)
                pollFuture = executor.schedule(pollTask, mediumInterval, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Pending poll and delay tasks are both cancelled first, so at most one space task waits; a
     * delay of 0 schedules none.
     */
    public void scheduleDelayed() {
        synchronized (this) {
            cancelPollTask();
            synchronized (this) {
                cancelDelayTask();
                if (delay != 0 && executor != null)
                    delayFuture = executor.schedule(spaceTask, delay, TimeUnit.MILLISECONDS);
            }
        }
    }
}
