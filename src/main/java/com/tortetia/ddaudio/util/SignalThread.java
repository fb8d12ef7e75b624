/*
 * Streams generator samples into an AudioPlayer at 11025 Hz in blocks of 2048 and paces them to
 * real time. While paused it keeps writing an 11-sample silent buffer without a timed wait.
 * Otherwise, with no source, it writes the block, refills it and waits out the block's remaining
 * duration. It starts paused, so resume must be called; stop or an interrupt ends the loop, and
 * then the player is shut down.
 */
package com.tortetia.ddaudio.util;

import com.tortetia.cw.util.android.AudioPlayer;

public final class SignalThread implements Runnable {

	@SuppressWarnings("unused")
	private volatile boolean running, paused;
	private AudioPlayer player;
	private SampleGenerator generator;
	private SignalSource source;
	private short[] buffer, pauseBuffer;
	private int bufferLength;
	private long sampleRate;

	public SignalThread(SampleGenerator signal) {
		running = true;
		paused = true;
		generator = signal;
		player = new AudioPlayer(11025);
		sampleRate = 11025L;
		bufferLength = 2048;
		buffer = new short[bufferLength];
		pauseBuffer = new short[11];

		fillBuffer();
	}

	private void fillBuffer() {
		for (int i = 0, count = bufferLength; i < count; i++) {
			buffer[i] = generator.nextSample();
		}
	}

	public final void resume() {
		paused = false;
	}

	public final void pause() {
		paused = true;
	}

	/**
	 * Ends the loop; the thread then shuts its player down.
	 */
	public final void stop() {
		running = false;
	}

	@Override
	public final void run() {
		// Replaces the player built by the constructor, so each run gets a fresh one.
		player = new AudioPlayer((int) sampleRate);
		running = true;
		long b4,afterWrite;
		
		// Holding this monitor lets wait() below sleep on it; the volatile flags take effect on
		// the next pass of the loop.
		synchronized (this) {
			while (running) {
				if (paused) {
					player.writeStream(pauseBuffer, 0L, pauseBuffer.length);
				} else {
					if (source == null) {
						b4 = System.currentTimeMillis();						
						player.writeStream(buffer, 0L, buffer.length);
					} else {
						b4 = System.currentTimeMillis();
					}
					fillBuffer();
					afterWrite = System.currentTimeMillis();
					// Block time is 2048 * 1000 / 11025 = 185 ms; if writing and refilling took 40
					// ms, it waits 145 ms.
					if (afterWrite - b4 < bufferLength * 1000 / sampleRate) {
						try {
							wait((bufferLength * 1000 / sampleRate)-(afterWrite - b4));
						} catch (InterruptedException e) {
							e.printStackTrace();
							// An interrupt during the wait ends the loop too.
							running = false;
						}
					}
				}
			}
		}
		// Reached once stop() or an interrupt clears running.
		player.shutdown();
	}

}
