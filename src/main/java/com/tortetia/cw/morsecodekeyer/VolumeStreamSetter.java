package com.tortetia.cw.morsecodekeyer;

final class VolumeStreamSetter implements Runnable {
    final CWKeyer keyer;

    VolumeStreamSetter(CWKeyer cwkeyer) {
        super();
        keyer = cwkeyer;
    }

    @Override
    public final void run() {
        // Stream 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys adjust that stream.
        keyer.setVolumeControlStream(3);
    }
}
