/*
 * Round-trips six values of different types through one Parcel. A writer c on the parcel gets each
 * value after a call of c with its number, from 1 to 6. After the parcel is rewound, a second c
 * reads the values back in the same order. Each read follows b with the same number, which must
 * return true. b(7), a number the writer never got, must return false.
 */
package androidx.versionedparcelable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionedParcelTest {

    @Test
    public void readsEachFieldBackByItsId() {
        Parcel parcel = Parcel.obtain();
        c writer = new c(parcel);
        writer.c(1);
        writer.a(42);
        writer.c(2);
        writer.a("text");
        writer.c(3);
        writer.a(new byte[] { 1, 2, 3 });
        writer.c(4);
        writer.a(true);
        writer.c(5);
        writer.a((CharSequence) "chars");
        writer.c(6);
        writer.a(new Point(3, 4));
        writer.a();

        // Rewinds the parcel, so the reader starts at the first byte the writer wrote.
        parcel.setDataPosition(0);
        c reader = new c(parcel);
        assertTrue(reader.b(1));
        assertEquals(42, reader.c());
        assertTrue(reader.b(2));
        assertEquals("text", reader.d());
        assertTrue(reader.b(3));
        assertArrayEquals(new byte[] { 1, 2, 3 }, reader.e());
        assertTrue(reader.b(4));
        assertTrue(reader.h());
        assertTrue(reader.b(5));
        assertEquals("chars", reader.f().toString());
        assertTrue(reader.b(6));
        assertEquals(new Point(3, 4), reader.g());
        assertFalse(reader.b(7));
        // Returns the Parcel to the pool that Parcel.obtain takes from.
        parcel.recycle();
    }
}
