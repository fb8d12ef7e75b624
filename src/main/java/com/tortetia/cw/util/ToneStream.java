/*
 * Renders PCM buffers for a dit, a dah and a silence from a TaskScheduler's intervals and passes
 * them to an AudioPlayer. setWpm, setFrequency and setFadePercent end in rebuildBuffers, which
 * regenerates the faded tones, the silence and, when noise is on, the noise generator and scratch
 * buffer. playDit and playDah take the current buffer under the object lock and optionally mix in
 * noise. They then either hand it to the player directly or stream it.
 */
package com.tortetia.cw.util;

import com.tortetia.cw.util.android.AudioPlayer;

public class ToneStream {

    /**
     * Length of each fade, in or out, as a percentage of one short interval.
     */
    long fadePercent = 20;
    int sampleRate;
    AudioPlayer player;
    TaskScheduler scheduler;
    short[] ditBuffer;
    short[] dahBuffer;
    short[] silenceBuffer;
    int frequency;
    boolean useTiming;
    /**
     * When set, every tone is followed by one short interval of zero samples.
     */
    protected boolean padToFull;
    private NoiseGenerator noiseGenerator;
    private boolean noiseEnabled = false;
    private int noiseLevel = 0;
    private short[] noiseBuffer;

    ToneStream() {
    }

    /**
     * Mixes into the shared noiseBuffer and returns it, so only its first targetBuffer.length
     * samples are current and the next call overwrites them. A target longer than that buffer, or
     * any exception, returns the target unmixed.
     */
    private short[] addNoise(final short[] targetBuffer, final NoiseGenerator noiseGenerator) {
        try {
            if (targetBuffer.length > noiseBuffer.length)
                return targetBuffer;
            // noiseLevel 50 mixes both unscaled. At 70 the ratio is 20 and the tone is divided by
            // 10^0.5, about 3.16; at 30 the noise is divided instead. Each sum is halved to stay
            // within short range.
            final int signalRatioDb = noiseLevel - 50;
            final double signalRatio = Math.pow(10, signalRatioDb / 40.0);
            final double invSignalRatio = Math.pow(10, -signalRatioDb / 40.0);
            for (int i = 0; i < targetBuffer.length; i++) {
                final short noise = (short) (noiseGenerator.nextSample() * 32767.0);
                // Attenuate the signal or the noise, depending on the sign of the ratio
                if (signalRatioDb >= 0)
                    noiseBuffer[i] = (short) (((targetBuffer[i] / signalRatio) + noise) / 2);
                else
                    noiseBuffer[i] = (short) ((targetBuffer[i] + (noise / invSignalRatio)) / 2);
            }
            return noiseBuffer;
        } catch (final Exception ex) {
            System.out.println("Error in adding noise: " + ex.getMessage());
            return targetBuffer;
        }
    }

    private short[] buildTone(final int interval) {
        // At 8000 samples per second, a 60 ms interval gives 480 samples, and padToFull adds
        // another 480 of silence.
        final int buffer_size = sampleRate * interval / 1000;
        int total_size = buffer_size;
        if (padToFull) {
            final int end_buffer_size = scheduler.getShortInterval() * sampleRate / 1000;
            total_size = end_buffer_size + buffer_size;
            // Keeps the size at least the tone's length if the pad comes out zero or negative.
            if (buffer_size >= total_size)
                total_size = buffer_size;
        }
        final short[] buffer = new short[total_size];
        int i;
        for (i = 0; i < buffer_size; i++) {
            // The fade length depends only on the short interval, so dit and dah share it: 8000
            // Hz, 60 ms and 20 percent give 96 samples.
            final long max_fade_samples = (long) ((double) (sampleRate * scheduler.getShortInterval()) / 1000.0
                    * (double) fadePercent / 100.0);
            buffer[i] = (short) (StrictMath.sin((double) frequency * i / sampleRate * Math.PI * 2.0) * 32000);
            if (i < (int) max_fade_samples) {
                // A quarter-sine ramp rises from 0 at the first sample to near 1 at the end of the
                // fade; the tail mirrors it down.
                final double fade_factor = StrictMath.sin((double) i / (max_fade_samples * 2) * Math.PI);
                buffer[i] *= fade_factor;
            } else if (i > buffer_size - max_fade_samples) {
                final double fade_factor = StrictMath.sin((double) (buffer_size - i) / (max_fade_samples * 2)
                        * Math.PI);
                buffer[i] *= fade_factor;
            }
        }
        while (i < total_size && padToFull)
            buffer[i++] = 0;
        return buffer;
    }

    protected final void rebuildBuffers() {
        // Rebuilt under the lock so playDit and playDah never see a half-updated set.
        synchronized (this) {
            ditBuffer = buildTone(scheduler.getShortInterval());
            dahBuffer = buildTone(scheduler.getLongInterval());
            final int silence_buffer_size = sampleRate * scheduler.getMediumInterval() / 1000;
            silenceBuffer = new short[silence_buffer_size];
            for (int i = 0; i < silence_buffer_size; i++)
                silenceBuffer[i] = 0;
            // Sized for the longer of the medium interval and a short plus a long interval. A
            // padded dah is no longer than short plus long in samples, so it still fits.
            int noise_gen_ms = scheduler.getMediumInterval();
            if (scheduler.getShortInterval() + scheduler.getLongInterval() > noise_gen_ms)
                noise_gen_ms = scheduler.getShortInterval() + scheduler.getLongInterval();
            if (noiseEnabled) {
                final int noise_buffer_size = sampleRate * noise_gen_ms / 1000;
                noiseGenerator = new NoiseGenerator(sampleRate, noise_buffer_size);
                noiseBuffer = new short[noise_buffer_size];
            }
            if (player != null)
                player.cancel();
        }
    }

    public void setWpm(final int wpm) {
        // The scheduler replaced here shuts its pool down, so no worker thread is left behind.
        if (scheduler != null)
            scheduler.cancelAll();
        scheduler = new TaskScheduler(wpm);
        rebuildBuffers();
        releaseTracks();
    }

    public void setFadePercent(final long fade_percent) {
        fadePercent = fade_percent;
        rebuildBuffers();
    }

    /**
     * Dits go to playLoop. In streaming mode the third argument is the clean tone's length, which
     * can be shorter than buffer.length when the noise buffer was returned.
     */
    public int playDit() {
        short[] buffer;
        final long elapsed_time;
        synchronized (this) {
            final long start_time = System.currentTimeMillis();
            buffer = ditBuffer;
            if (noiseEnabled)
                buffer = addNoise(buffer, noiseGenerator);
            elapsed_time = System.currentTimeMillis() - start_time;
        }
        // player must be set here. elapsed_time is the time spent preparing the buffer.
        if (!useTiming)
            return player.playLoop(buffer);
        else
            return player.writeStream(buffer, elapsed_time, ditBuffer.length);
    }

    public void setFrequency(final int frequency) {
        this.frequency = frequency;
        rebuildBuffers();
        releaseTracks();
    }

    public int playDah() {
        short[] buffer;
        final long elapsed_time;
        synchronized (this) {
            final long start_time = System.currentTimeMillis();
            buffer = dahBuffer;
            if (noiseEnabled)
                buffer = addNoise(buffer, noiseGenerator);
            elapsed_time = System.currentTimeMillis() - start_time;
        }
        if (!useTiming)
            return player.playOneShot(buffer);
        else
            return player.writeStream(buffer, elapsed_time, dahBuffer.length);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void releaseTracks() {
        if (player != null)
            player.releaseTracks();
    }
}
