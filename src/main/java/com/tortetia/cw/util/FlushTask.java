package com.tortetia.cw.util;

/**
 * The poll task, run after the character gap: decodes the keyed sequence, hands the character to
 * the listener and starts the wait for the word space. An unknown sequence gives empty text.
 */
final class FlushTask implements Runnable {

    final TaskScheduler scheduler;

    FlushTask(final TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        final KeyerBase keyer = (KeyerBase) scheduler;
        final String character = MorseTable.decode(keyer.sequence.take());
        // An unknown sequence hands on no text, so that the next character starts afresh.
        keyer.listener.onText(character == null ? "" : character);
        if (character != null)
            keyer.scheduleDelayed();
    }
}
