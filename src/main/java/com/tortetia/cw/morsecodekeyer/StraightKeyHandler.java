package com.tortetia.cw.morsecodekeyer;

import com.tortetia.cw.util.KeyerCallback;
import com.tortetia.cw.util.StateTimer;

/**
 * Straight key that listens only to the left key button. The move and further pointer callbacks
 * do nothing.
 */
public final class StraightKeyHandler extends StateTimer {
    int pointerId;
    private int keyId;
    
    public StraightKeyHandler(KeyerCallback keyercallback) {
        super(keyercallback);
        pointerId = -1;
        keyId = IdResources.leftKeyButton;
    }

    /**
     * Records the pointer that pressed the key, so that only the same pointer's release can stop
     * it.
     */
    @Override
    public final void onKeyDown(int viewId, int pointerId) {
        if (viewId == keyId) {
            this.pointerId = pointerId;
            keyDown();
        }
    }

    @Override
    public final void onPointerDown(int viewId, int pointerId, float x, float y) {
    }

    @Override
    public final void onKeyMove(int viewId, float x, float y) {
    }

    /**
     * Stops only if the pointer matches the one recorded on press. pointerId starts at -1, so
     * nothing stops before a press.
     */
    @Override
    public final void onKeyUp(int viewId, int pointerId) {
        if (viewId == keyId && pointerId == this.pointerId) {
            keyUp();
        }
    }

    @Override
    public final void onPointerUp(int viewId, int pointerId) {
    }
}
