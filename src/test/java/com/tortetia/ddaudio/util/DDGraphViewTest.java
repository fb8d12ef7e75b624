/*
 * Measures a DDGraphView at exactly 200 by 100, lays it out and draws it into an ARGB_8888 bitmap.
 * It then checks the laid-out width and that the centre pixel stays 0.
 */
package com.tortetia.ddaudio.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DDGraphViewTest {

    @Test
    public void isLaidOutAndDrawn() {
        DDGraphView view = new DDGraphView(RuntimeEnvironment.getApplication(), null, 64);

        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        assertEquals(200, view.getWidth());
        // A new ARGB_8888 bitmap starts fully transparent (0), so this checks that drawing leaves
        // the centre pixel untouched.
        assertEquals(0, bitmap.getPixel(100, 50));
    }
}
