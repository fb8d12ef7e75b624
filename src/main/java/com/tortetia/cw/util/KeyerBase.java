/*
 * Sets up, at construction, what every keyer shares. The ToneStream gets an AudioPlayer at 11025
 * samples per second, the starting frequency and the current WPM. configure and the setters keep
 * the tone and the TaskScheduler timing in step. startWorker reapplies the speed, and stopWorker
 * cancels every task and releases the tone tracks.
 */
package com.tortetia.cw.util;

import android.view.View;

import com.tortetia.cw.util.android.AudioPlayer;
import com.tortetia.cw.util.android.TrackListener;

/**
 * Base of the keyers: the timing of TaskScheduler at the set WPM, the tone, the sequence of the
 * character being keyed and the callback that receives elements and text. Touches arrive through
 * the TrackListener calls.
 */
public abstract class KeyerBase extends TaskScheduler implements TrackListener {

    /**
     * Receives elements from ElementKeyer, characters from FlushTask and spaces from SpaceTask.
     */
    protected KeyerCallback listener;
    protected int frequency = 600;
    /**
     * Shared state: ElementKeyer.run adds to it, FlushTask takes it and startRepeat clears it.
     */
    protected ElementSequence sequence = new ElementSequence();
    protected ToneStream tone;
    protected boolean autoRepeat = true;
    /**
     * Kept here so that each configure passes the word space to setDelayFactor again.
     */
    private int wordSpacing;

    public KeyerBase(final KeyerCallback callback) {
        super(25);
        listener = callback;
        tone = new ToneStream();
        // The stream and the player get the same rate, so the generated samples play at the
        // intended pitch.
        tone.sampleRate = 11025;
        tone.frequency = frequency;
        tone.player = new AudioPlayer(11025);
        // Brings the tone up to the current speed, because the configure call made during super()
        // found no tone yet.
        tone.setWpm(getWpm());
    }

    /**
     * Keeps the word space in units and the tones at the element lengths of the new speed. The
     * TaskScheduler constructor calls this before the tone exists.
     */
    @Override
    public void configure(final int wpm) {
        super.configure(wpm);
        // During the early call made by the TaskScheduler constructor, field initializers have not
        // run yet, so wordSpacing is still 0 here.
        setDelayFactor(wordSpacing);
        if (tone != null)
            tone.setWpm(getWpm());
    }

    /**
     * Units of silence after a character that give a word space; 0 gives none.
     */
    public final void setWordSpacing(final int units) {
        wordSpacing = units;
        // Takes effect at once, without waiting for the next configure.
        setDelayFactor(units);
    }

    public final void setAutoRepeat(final boolean repeat) {
        autoRepeat = repeat;
    }

    /**
     * The fade of each tone's edges, in percent of one unit.
     */
    public final void setEnvelope(final int percent) {
        tone.setFadePercent(percent);
    }

    public final void setFrequency(final int frequency) {
        this.frequency = frequency;
        tone.setFrequency(frequency);
    }

    /**
     * A repeat key went down: the character being keyed is dropped.
     */
    public final void startRepeat() {
        // The pending decode and space are cancelled first, so neither can act on the partial
        // sequence that is being dropped.
        cancelPollTask();
        cancelDelayTask();
        sequence.clear();
    }

    /**
     * Binds the keyer to the view that holds its keys; keyers that need no view ignore it.
     */
    public void setView(final View view) {
    }

    public void startWorker() {
        // Reapplies the current speed to the timing and to the tone lengths.
        configure(getWpm());
    }

    /**
     * Stops the scheduled tasks and releases the tones; startWorker starts them again.
     */
    public void stopWorker() {
        cancelAll();
        tone.releaseTracks();
    }
}
