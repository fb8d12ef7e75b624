/*
 * Produces band-limited random noise one sample per call: a uniform value centred on zero is
 * passed through a band-pass filter set up for the given rate.
 */
package com.tortetia.cw.util;

import com.tortetia.ddaudio.util.BandPassFilter;
import com.tortetia.ddaudio.util.LinearFilter;
import java.util.Random;

public final class NoiseGenerator {

    private short[] buffer;
    private Random random;
    private LinearFilter filter;
    private int bufferSize;

    NoiseGenerator(final int bytesPerSecond, final int buffersPerSecond) {
        // The kernel is built here, before any nextSample call reaches the filter.
        filter = new BandPassFilter(bytesPerSecond);
        ((BandPassFilter) filter).buildKernel();
        random = new Random();
        final int numSamples = buffersPerSecond * 100;
        buffer = new short[numSamples];
        bufferSize = numSamples;
    }

    public final double nextSample() {
        final double noise = random.nextDouble() - 0.5;
        return filter.filter(noise);
    }
}
