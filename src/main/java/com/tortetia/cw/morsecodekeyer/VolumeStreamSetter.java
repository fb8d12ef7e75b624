package com.tortetia.cw.morsecodekeyer;

import android.media.AudioManager;

final class VolumeStreamSetter implements Runnable {
    final CWKeyer keyer;

    VolumeStreamSetter(CWKeyer cwkeyer) {
        super();
        keyer = cwkeyer;
    }

    @Override
    public final void run() {
        // The hardware volume keys adjust the music stream.
        keyer.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
