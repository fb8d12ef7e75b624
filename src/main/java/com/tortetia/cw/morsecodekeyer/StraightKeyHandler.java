package com.tortetia.cw.morsecodekeyer;

import com.tortetia.cw.util.KeyerCallback;
import com.tortetia.cw.util.StateTimer;

/**
 * Straight key that listens only to the left key button. The move, position and stop callbacks do
 * nothing.
 */
public final class StraightKeyHandler extends StateTimer {
    int value;
    private int targetId;
    
    public StraightKeyHandler(KeyerCallback keyercallback) {
        super(keyercallback);
        value = -1;
        targetId = IdResources.leftKeyButton;
    }

    /**
     * Records the pointer that pressed the key, so that only the same pointer's release can stop
     * it.
     */
    @Override
    public final void onEvent(int i, int j) {
        if (i == targetId) {
            value = j;
            start2();
        }
    }

    @Override
    public final void onMove(int i, int j, float f, float f1) {
    }

    @Override
    public final void onPosition(int i, float f, float f1) {
    }

    /**
     * Stops only if the pointer matches the one recorded on press. value starts at -1, so nothing
     * stops before a press.
     */
    @Override
    public final void onStart(int i, int j) {
        if (i == targetId && j == value) {
            stop();
        }
    }

    @Override
    public final void onStop(int i, int j) {
    }
}
