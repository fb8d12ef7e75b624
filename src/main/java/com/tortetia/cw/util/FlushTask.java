/*
 * Connects the poll timer to decoding. It reaches the sequence, the listener and scheduleDelayed
 * by casting its scheduler to KeyerBase.
 */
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
        // Empty text for an unknown sequence still tells the screens to start the next character
        // afresh.
        keyer.listener.onText(character == null ? "" : character);
        // Only a known character starts the word-space wait, so an unknown sequence never leads to
        // a space.
        if (character != null)
            keyer.scheduleDelayed();
    }
}
