/*
 * Drives TouchKeyListener directly through onKeyDown and onKeyUp with real sleeps at 10 WPM and
 * records its callbacks: a dit as '.', a dah as '-', and '|' for each text report, with the text
 * collected apart. It also checks MorseTable decoding, how the band-pass filter responds to tones,
 * and that an AudioPlayer whose stream cannot be created writes nothing. Because the timings rest
 * on real time, each keyer test takes seconds.
 */
package com.tortetia.cw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tortetia.cw.morsecodekeyer.IdResources;
import com.tortetia.cw.morsecodekeyer.TouchKeyListener;
import com.tortetia.cw.util.android.AudioPlayer;
import com.tortetia.ddaudio.util.BandPassFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyerRulesTest {

    /** Records the elements and the text that the keyer reports. */
    private final StringBuffer elements = new StringBuffer();
    private final StringBuffer text = new StringBuffer();
    /**
     * The first constructor argument is null; only the callback is used for recording.
     */
    private final TouchKeyListener keyer = new TouchKeyListener(null, new KeyerCallback() {
        public void onText(String s) {
            text.append(s);
            elements.append('|');
        }

        public void onDitSent() {
            elements.append('.');
        }

        public void onDahSent() {
            elements.append('-');
        }
    });

    /** Holds the given keys for the given time, then waits for the character. */
    private void hold(long millis, int... keys) throws InterruptedException {
        // At 10 WPM, as the iambic test's comment counts, a dit with its gap takes 240 ms and a
        // dah with its gap takes 480 ms.
        keyer.setWpm(10);
        for (int key : keys) {
            keyer.onKeyDown(key, 0);
        }
        Thread.sleep(millis);
        for (int key : keys) {
            keyer.onKeyUp(key, 0);
        }
        // The 1100 ms wait lets the character gap pass, so the keyer reports the character before
        // the next hold or assertion.
        Thread.sleep(1100);
    }

    @Test
    public void decodesKnownSequencesOnly() throws InterruptedException {
        assertEquals("a", MorseTable.decode(".-"));
        assertEquals("0", MorseTable.decode("-----"));
        assertEquals("?", MorseTable.decode("..--.."));
        assertNull(MorseTable.decode("........"));

        // Eight dits end a character with no text, so the dah after them starts a new one.
        hold(1800, IdResources.rightKey);
        hold(200, IdResources.leftKey);

        // Taking the substring from the first '|' drops the eight dits; what remains is the single
        // dah and its report.
        assertEquals("|-|", elements.substring(elements.indexOf("|")));
        assertEquals("t", text.toString());
    }

    @Test
    public void bothKeysAlternateWhenIambic() throws InterruptedException {
        keyer.setAlternate(true);

        // A dah of 480 ms, a dit of 240, a dah, then the release during the second dit.
        hold(1320, IdResources.leftKey, IdResources.rightKey);

        assertEquals("-.-.|", elements.toString());
        assertEquals("c", text.toString());
    }

    @Test
    public void heldKeySendsOneElementWithoutAutoRepeat() throws InterruptedException {
        keyer.setAutoRepeat(false);

        // With auto repeat, 1000 ms would give several dits at 240 ms each; here only one dit is
        // sent.
        hold(1000, IdResources.rightKey);

        assertEquals(".|", elements.toString());
        assertEquals("e", text.toString());
    }

    /** The largest output of the noise filter for a tone of the given frequency at 11025 Hz. */
    private static double filteredPeak(double hz) {
        BandPassFilter filter = new BandPassFilter(11025);
        filter.buildKernel();
        double peak = 0;
        for (int i = 0; i < 400; i++) {
            // The input is a cosine of amplitude 1, so the peak is the filter's gain at that
            // frequency. At 2500 Hz it must pass above 0.95, while at 0 and 300 Hz it must stay
            // below 0.05.
            double y = filter.filter(Math.cos(2 * Math.PI * hz * i / 11025));
            if (i >= 17)
                peak = Math.max(peak, Math.abs(y));
        }
        return peak;
    }

    @Test
    public void noiseFilterPassesOnlyItsBand() {
        assertTrue(filteredPeak(0) < 0.05);
        assertTrue(filteredPeak(300) < 0.05);
        assertTrue(filteredPeak(2500) > 0.95);
    }

    @Test
    public void streamThatCannotBeCreatedQueuesNothing() {
        // No track takes a negative rate, so creating the stream fails.
        assertEquals(0, new AudioPlayer(-1).writeStream(new short[11], 0L, 11));
    }
}
