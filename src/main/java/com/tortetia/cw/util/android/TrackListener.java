package com.tortetia.cw.util.android;

/**
 * Touches on a key view: the first finger down and the last up, a move, and the further fingers
 * that go down or up. Each carries the view id and the pointer id, or the touch position.
 */
public interface TrackListener {

	void onKeyUp(int viewId, int pointerId);

	void onPointerUp(int viewId, int pointerId);

	void onKeyMove(int viewId, float x, float y);

	void onPointerDown(int viewId, int pointerId, float x, float y);

	void onKeyDown(int viewId, int pointerId);

}
