/*
 * Returns the mean of the last 7 inputs from a running sum that adds each new sample and subtracts
 * the one leaving the window. Until 7 inputs have arrived it divides by the count seen, so inputs
 * 3 then 5 give 4.
 */
package com.tortetia.ddaudio.util;

public final class MovingAverageFilter extends LinearFilter {
	private double[] samples;
	double runningSum;
	int length, count;

	public MovingAverageFilter() {
		count = 0;
		length = 7;
		samples = new double[length];
	}

	@Override
	public final double filter(double x) {
		double nextAverage = runningSum + x;
		nextAverage -= samples[0];
		System.arraycopy(samples, 1, samples, 0, length - 1);
		samples[length - 1] = x;
		runningSum = nextAverage;

		double count = 0;
		if (this.count < length) {
			this.count++;
			count = this.count;
		} else {
			count = length;
		}
		return nextAverage / count;
	}
}
