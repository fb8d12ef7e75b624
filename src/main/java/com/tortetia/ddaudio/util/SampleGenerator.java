/*
 * Base for tone sources: each nextSample returns one 16-bit sample built from phase, phaseStep,
 * sampleRate and amplitude, which is half of full scale.
 */
package com.tortetia.ddaudio.util;

public abstract class SampleGenerator {

	long sampleRate;
	long phase;
	long phaseStep;
	short amplitude;

	public SampleGenerator(long rate) {
		amplitude = Short.MAX_VALUE / 2;
		sampleRate = rate;
		phaseStep = 90L;
		phase = 0L;
	}

	public abstract short nextSample();
}
