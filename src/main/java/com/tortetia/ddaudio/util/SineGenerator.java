/*
 * Produces amplitude * sin(2π * phase / sampleRate) and advances phase by phaseStep each call, a
 * tone of phaseStep cycles per second.
 */
package com.tortetia.ddaudio.util;

public final class SineGenerator extends SampleGenerator {

	public SineGenerator(long rate) {
		super(rate);
	}

	@Override
	public final short nextSample() {
		short result = (short) ((double) amplitude * StrictMath.sin(2.0D * Math.PI
				* (double) phase / (double) sampleRate));
		phase += phaseStep;
		// Once the long phase overflows to negative, masking keeps its low 31 bits and makes it
		// non-negative again.
		if (phase < 0L) {
			phase &= 0x7fffffffL;
			System.out.println("sample is " + phase);
		}
		return result;
	}
}
