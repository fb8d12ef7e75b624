/*
 * Lets the short timer of TaskScheduler call the scheduler's own run, which for the paddle keyer
 * is ElementKeyer.run.
 */
package com.tortetia.cw.util;

/**
 * The short task: runs the scheduler's run() when it fires.
 */
final class ShortTask implements Runnable {

    final TaskScheduler scheduler;

    ShortTask(final TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        scheduler.run();
    }
}
