package com.tortetia.cw.util.android;

/**
 * Callbacks tagged with a track identifier for start, stop, position, move and discrete events.
 */
public interface TrackListener {

	void onStart(int trackId, int track);

	void onStop(int trackId, int track);

	void onPosition(int trackId, float yFactor, float xFactor);

	void onMove(int trackId, int x, float yFactor, float xFactor);

	void onEvent(int track, int eventType);

}
