/*
 * Replaces the native short-array write of AudioTrack under Robolectric. It packs the samples into
 * bytes and passes them to the byte write of the base shadow. For blocking stream writes, it then
 * waits for the samples' playing time. Tests that register ShadowAudioTrack data listeners
 * therefore see the tone's bytes, and a stream writer is paced as it would be on a device.
 */
package com.tortetia.cw.morsecodekeyer;

import android.media.AudioTrack;

import java.util.concurrent.locks.LockSupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: Robolectric's AudioTrack shadow drops 16-bit writes, so a static track never gets its
 * data. This one hands the samples on as little-endian bytes, and a blocking stream write waits
 * their playing time as the hardware would.
 */
@Implements(AudioTrack.class)
public class AudioTrackShadow extends ShadowAudioTrack {

    @RealObject
    private AudioTrack track;

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts,
            int format, boolean isBlocking) {
        // Two bytes for every 16-bit sample.
        byte[] bytes = new byte[sizeInShorts * 2];
        for (int i = 0; i < sizeInShorts; i++) {
            short sample = audioData[offsetInShorts + i];
            // Low byte first: 0x1234 becomes 0x34 then 0x12, and -2 (0xFFFE) becomes 0xFE then
            // 0xFF. The cast keeps only the low 8 bits of each shift.
            bytes[2 * i] = (byte) sample;
            bytes[2 * i + 1] = (byte) (sample >> 8);
        }
        int written = native_write_byte(bytes, 0, bytes.length, format, isBlocking);
        // Reads the track's private load mode by reflection, so that static tracks, which are
        // filled once, get no wait.
        int mode = ReflectionHelpers.getField(track, "mDataLoadMode");
        if (isBlocking && mode == AudioTrack.MODE_STREAM) {
            // Waited to the nanosecond: a write of a few samples plays for less than a
            // millisecond, and a wait of none would let the writer spin.
            long end = System.nanoTime() + 1_000_000_000L * sizeInShorts / track.getSampleRate();
            // Multiplying before dividing keeps short writes from rounding to zero: 100 samples at
            // 11025 per second wait 9,070,294 ns. The loop parks again after an early return, and
            // an interrupt ends the wait.
            for (long left = end - System.nanoTime(); left > 0 && !Thread.currentThread().isInterrupted();
                    left = end - System.nanoTime()) {
                LockSupport.parkNanos(left);
            }
        }
        // Converts bytes written back to shorts. A negative error code passes through unchanged.
        return written < 0 ? written : written / 2;
    }
}
