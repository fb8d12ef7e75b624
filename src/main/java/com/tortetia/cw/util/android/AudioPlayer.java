/*
 * Plays 16-bit mono PCM through up to three Android AudioTrack objects, each created lazily at the
 * rate given to the constructor: a static one-shot track, a static loop track and a streaming
 * track. playOneShot and playLoop build their track from the first array passed; later calls
 * rewind and replay the data already loaded, not the new array. writeStream creates the stream
 * track on its first call, which queues that whole array, and writes later chunks with an optional
 * timed wait on the track's monitor. shutdown and both listener callbacks notify that monitor to
 * wake a waiting writer. shutdown releases only the stream track, and releaseTracks releases the
 * other two.
 */
package com.tortetia.cw.util.android;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public final class AudioPlayer implements AudioTrack.OnPlaybackPositionUpdateListener {

	private AudioTrack loopTrack;
	private AudioTrack oneShotTrack;
	private AudioTrack streamTrack;
	private boolean paused;
	static int defaultSampleRate = 11050;
	private boolean stopped;
	private int sampleRate;
	private boolean released;
	/**
	 * Sample count stored by each later writeStream call; onMarkerReached sets it as the next
	 * notification marker once and then resets it to 0.
	 */
	private int markerPosition;
	/**
	 * Result of the write in createTrack: the number of samples written, or a negative error code.
	 */
	int lastWriteCount;

	public AudioPlayer(int rate) {
		sampleRate = rate;
		released = false;
	}

	/**
	 * The stream buffer is twice the platform minimum for this rate; the static buffer is 2 *
	 * data.length bytes, exactly the samples at two bytes each (1000 samples give 2000 bytes).
	 * Returns null on an uninitialised track or any exception; the uninitialised case also stops
	 * and releases the existing loop and one-shot tracks.
	 */
	private AudioTrack createTrack(short[] data, boolean stream) {
		AudioTrack track;
		int bufferSize;
		int mode;

		if (stream) {
			bufferSize = 2 * AudioTrack.getMinBufferSize(sampleRate,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
			mode = AudioTrack.MODE_STREAM;
		} else {
			bufferSize = 2 * data.length;
			mode = AudioTrack.MODE_STATIC;
		}

		track = null;
		try {
			track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
					AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, mode);
			if (track.getState() == AudioTrack.STATE_UNINITIALIZED) {
				Log.e("CWAudio", "Track state error is " + track.getState());
				track.release();
				releaseTracks();
				return null;
			}
			// A static track must hold its data before play; in stream mode this queues the first
			// array in full, whatever the caller's sample count.
			lastWriteCount = track.write(data, 0, data.length);
			if (lastWriteCount < 0) {
				Log.e("CWAudio", "data write error " + lastWriteCount);
			}
		} catch (Exception e) {
			Log.e("CWAudio", "Audio error " + e.getMessage());
			track = null;
		}

		return track;
	}

	/**
	 * reloadStaticData rewinds the static buffer to its start, so play sounds the clip from the
	 * beginning again.
	 */
	private static void restartTrack(AudioTrack track) {
		if (track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
			track.stop();
		}
		track.reloadStaticData();
		track.play();
	}

	/**
	 * Returns 0 when playback starts and 1 when no track could be made; the field then stays null,
	 * so the next call tries to create it again.
	 */
	public int playOneShot(short[] data) {
		boolean started = false;

		if (oneShotTrack == null) {
			oneShotTrack = createTrack(data, false);
			started = true;
		}

		if (oneShotTrack == null) {
			return 1;
		}

		if (started) {
			oneShotTrack.play();
		} else {
			restartTrack(oneShotTrack);
		}

		return 0;
	}

	/**
	 * With waitAtLeastMilis 0 it returns the count queued at once. Otherwise it waits for the
	 * chunk's length minus waitAtLeastMilis, less the time already spent: 2048 samples at 11025 Hz
	 * give 185 ms; with 50 that is 135 ms, and if the write took 20 ms it waits up to 115 ms or
	 * until notified, then returns 0.
	 */
	public int writeStream(short[] data, long waitAtLeastMilis, int howManySamples) {
		int queuedLen = 0;
		long b4 = 0;
		if (waitAtLeastMilis != 0) {
			b4 = System.currentTimeMillis();
		}
		boolean started = false;

		if (streamTrack == null) {
			streamTrack = createTrack(data, true);
			if (streamTrack != null && streamTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
				streamTrack.play();
			}
			started = true;
		}

		// Read once: shutdown() on another thread may clear the field. A track that failed or was
		// shut down queues nothing.
		AudioTrack track = streamTrack;
		if (track == null) {
			return 0;
		}
		synchronized (track) {
			// Checked again under the lock, so a track that shutdown released after the read above
			// is never written.
			if (streamTrack != track) {
				return 0;
			}

			long msCan = (long) (1000 * howManySamples / sampleRate);
			int waitMS = 0;

			if (msCan > waitAtLeastMilis && waitAtLeastMilis != 0) {
				waitMS = (int) (msCan - waitAtLeastMilis);
			}
			// The first call skips this write because createTrack already queued the data.
			if (!started) {
				markerPosition = howManySamples;
				queuedLen = track.write(data, 0, howManySamples);
			}

			if (waitAtLeastMilis == 0) {
				return queuedLen;
			}
			long afterWrite = System.currentTimeMillis();
			if ((afterWrite - b4) < waitMS) {
				int waitLen = waitMS - (int) (afterWrite - b4);
				try {
					track.wait(waitLen);
				} catch (InterruptedException e) {
				}
			}

		}

		return 0;
	}

	public void cancel() {
		stopped = true;
		paused = true;
	}

	public int playLoop(short[] data) {
		boolean started = false;

		if (loopTrack == null) {
			loopTrack = createTrack(data, false);
			started = true;
		}

		if (loopTrack == null) {
			return 1;
		}

		if (started) {
			loopTrack.play();
		} else {
			restartTrack(loopTrack);
		}

		return 0;
	}

	/**
	 * Waiters on all three monitors are woken. The stream track is paused, flushed to drop queued
	 * audio, released and cleared while its lock is held, so the next writeStream creates a new
	 * one.
	 */
	public void shutdown() {
		if (oneShotTrack != null) {
			synchronized (oneShotTrack) {
				oneShotTrack.notify();
			}
		}
		if (loopTrack != null) {
			synchronized (loopTrack) {
				loopTrack.notify();
			}
		}

		if (streamTrack != null) {
			synchronized (streamTrack) {
				streamTrack.pause();
				streamTrack.flush();
				streamTrack.notify();
				streamTrack.release();
				released = true;
				streamTrack = null;
			}
		}
	}

	/**
	 * Fields are cleared so the next playLoop or playOneShot builds a fresh track.
	 */
	public void releaseTracks() {
		if (loopTrack != null) {
			loopTrack.stop();
			loopTrack.release();
			loopTrack = null;
		}
		if (oneShotTrack != null) {
			oneShotTrack.stop();
			oneShotTrack.release();
			oneShotTrack = null;
		}
	}

	@Override
	public void onMarkerReached(AudioTrack track) {
		synchronized (track) {
			track.notify();

			if (markerPosition > 0) {
				track.setNotificationMarkerPosition(markerPosition);
				markerPosition = 0;
			}
		}
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
		synchronized (track) {
			track.notify();
		}
	}
}
