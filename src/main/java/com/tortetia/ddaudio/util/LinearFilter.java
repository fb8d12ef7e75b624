/*
 * FIR filter core: each call shifts the input history one slot left, puts the new sample last and
 * returns the sum of coefficientsA times the history. A subclass must set order to at least 1 and
 * provide coefficientsA and inputHistory of that length before filter is called.
 */
package com.tortetia.ddaudio.util;

public abstract class LinearFilter {
	int order = 0;
	private int feedbackOrder = 0;

	double[] inputHistory;
	double[] outputHistory;

	protected double gain = 1.0;

	double[] coefficientsA;
	double[] coefficientsB;

	public double filter(double x) {
		double y = 0.0;
		int i, j;

		// Shifting and weighting share one pass, so coefficientsA[0] weights the oldest sample and
		// coefficientsA[order - 1] the newest x.
		for (i = 0; i < order - 1; i++) {
			inputHistory[i] = inputHistory[i + 1];
			y += coefficientsA[i] * inputHistory[i];
		}
		y += coefficientsA[i] * x;
		inputHistory[i] = x;

		// feed back term
		if (feedbackOrder != 0) {
			for (j = 0; j < feedbackOrder - 1; j++) {
				outputHistory[j] = outputHistory[j + 1];
			}
			for (j = 0; j < feedbackOrder - 1; j++) {
				y += coefficientsB[j] * outputHistory[j];
			}
			outputHistory[j] = y;
		}
		return y;
	}
}
