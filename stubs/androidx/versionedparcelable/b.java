/*
 * Keeps the three caches passed to the constructor and declares the field openers, readers and
 * writers as abstract; no method here has a body.
 */
package androidx.versionedparcelable;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Stand-in for the library's versioned parcel base class under its shortened name: the three
 * caches that c hands on to its nested parcels, and the field writers and readers that c
 * implements.
 */
abstract class b {

    protected final ArrayMap<String, Method> a;
    protected final ArrayMap<String, Method> b;
    protected final ArrayMap<String, Class> c;

    b(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache,
            ArrayMap<String, Class> parserCache) {
        a = readCache;
        b = writeCache;
        c = parserCache;
    }

    /** Makes the parcel for a nested object. */
    protected abstract b b();

    /** Closes the field that is open. */
    public abstract void a();

    /** Opens the field with the given id for writing. */
    public abstract void c(int id);

    /** Moves to the field with the given id; false when it is missing. */
    public abstract boolean b(int id);

    public abstract void a(byte[] bytes);

    public abstract byte[] e();

    public abstract void a(String value);

    public abstract String d();

    protected abstract void a(CharSequence value);

    protected abstract CharSequence f();

    public abstract void a(int value);

    public abstract int c();

    public abstract void a(boolean value);

    public abstract boolean h();

    public abstract void a(Parcelable value);

    public abstract <T extends Parcelable> T g();
}
