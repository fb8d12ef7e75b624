/*
 * Sends a single space to the keyer's listener. FlushTask schedules it through scheduleDelayed,
 * and only after a decoded character.
 */
package com.tortetia.cw.util;

/**
 * The delayed task: a pause after a character that is long enough for a word gives a space.
 */
final class SpaceTask implements Runnable {

    final TaskScheduler scheduler;

    SpaceTask(final TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        ((KeyerBase) scheduler).listener.onText(" ");
    }
}
