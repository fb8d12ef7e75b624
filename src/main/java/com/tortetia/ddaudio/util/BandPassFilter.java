package com.tortetia.ddaudio.util;

public final class BandPassFilter extends LinearFilter {
	int tapCount;
	double lowCutoff;
	double highCutoff;
	private double[] window;

	public BandPassFilter(double cutoffFreq) {
		// Band edges are fractions of cutoffFreq: at 11025, 2200/11025 is about 0.1995.
		lowCutoff = 2200D / cutoffFreq;
		highCutoff = 2800D / cutoffFreq;
		tapCount = 17;
		window = new double[tapCount];

		order = window.length;
		coefficientsA = window;
		inputHistory = new double[order];
	}

	/**
	 * Must run before filtering. coefficientsA shares this array, so the filter uses the kernel in
	 * place.
	 */
	public final void buildKernel() {
		double sum = 0;
		int i;
		// 17-tap windowed sinc kernel centred on tap 8: the low-pass at highCutoff less the
		// low-pass at lowCutoff.
		for (i = 0; i < 17; i++) {
			// The centre tap is the limit of sin(kx)/x as x goes to 0, which is k, for each
			// k = 2*PI*cutoff.
			if (i == 8) {
				window[i] = 2 * Math.PI * (highCutoff - lowCutoff);
			} else {
				window[i] = (Math.sin(2 * Math.PI * highCutoff * (i - 8))
						- Math.sin(2 * Math.PI * lowCutoff * (i - 8))) / (i - 8);
			}
			// Hamming window over 16 intervals. Dividing by the response at the band's centre
			// afterwards gives the kernel unity gain there.
			window[i] *= (0.54 - 0.46 * Math.cos(2 * Math.PI * i / 16));
			sum += window[i] * Math.cos(Math.PI * (lowCutoff + highCutoff) * (i - 8));
		}

		for (i = 0; i < 17; i++) {
			window[i] /= sum;
		}
	}
}
