package com.tortetia.cw.util;

/**
 * The short task: runs the scheduler's run() when it fires.
 */
final class IdleTask implements Runnable {

    final TaskScheduler scheduler;

    IdleTask(final TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        scheduler.run();
    }
}
