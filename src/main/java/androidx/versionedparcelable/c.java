/*
 * Stores values in a Parcel as numbered fields, each led by a header holding the field's size and
 * its id. While writing, c(int) closes the field still open by backfilling its size, then writes a
 * placeholder size and the new id. While reading, b(int) walks the headers from j up to the end g,
 * using each size to jump to the next header. b() makes a nested instance over the same Parcel
 * from its current position, with the same caches and a deeper prefix.
 */
package androidx.versionedparcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

final class c extends b {

    private final Parcel e;
    private final int g;
    private final int f;
    private final String h;
    /**
     * Maps each field id to the Parcel position of its header's size slot.
     */
    private final SparseIntArray d = new SparseIntArray();
    /**
     * Id of the field being written; at -1 no field is open, so a() writes nothing.
     */
    private int i = -1;
    /**
     * Position of the next unread header; it starts at the offset f.
     */
    private int j = 0;
    /**
     * Id of the last header read; -1 until a header has been read.
     */
    private int k = -1;

    c(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "",
                new ArrayMap<String, Method>(), new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>());
    }

    private c(Parcel parcel, int offset, int end, String prefix,
            ArrayMap<String, Method> readCache,
            ArrayMap<String, Method> writeCache,
            ArrayMap<String, Class> parserCache) {
        super(readCache, writeCache, parserCache);
        e = parcel;
        f = offset;
        g = end;
        j = f;
        h = prefix;
    }

    @Override
    protected final b b() {
        // If no header was read yet (j == f), the nested end is this instance's end; otherwise it
        // is j, the end of the field just found.
        return new c(e, e.dataPosition(),
                j == f ? g : j, h + "  ", a, b,
                c);
    }

    /**
     * Writes the size of the field that is currently open into its header.
     */
    @Override
    public final void a() {
        int fieldId = this.i;
        if (fieldId >= 0) {
            int pos = this.d.get(fieldId);
            int pos2 = e.dataPosition();
            e.setDataPosition(pos);
            // The size counts the header itself: a header at 100 with data ending at 120 stores
            // 20, so adding 20 to 100 reaches the next header.
            e.writeInt(pos2 - pos);
            e.setDataPosition(pos2);
        }
    }

    @Override
    public final void c(int i) {
        a();
        this.i = i;
        d.put(i, e.dataPosition());
        // Placeholder size, replaced by a() when the field closes.
        a(0);
        a(i);
    }

    /**
     * Skips forward through the field headers until the field with the given id is reached.
     */
    @Override
    public final boolean b(int i) {
        while (this.j < g) {
            if (this.k == i) {
                return true;
            }
            // Ids are compared as decimal strings, so 10 sorts before 9.
            if (String.valueOf(this.k).compareTo(String.valueOf(i)) > 0) {
                return false;
            }
            // After the id is read, the Parcel sits at the field's value, ready for the read
            // methods.
            e.setDataPosition(this.j);
            int readInt = e.readInt();
            this.k = e.readInt();
            this.j += readInt;
        }
        return this.k == i;
    }

    @Override
    public final void a(byte[] bytes) {
        if (bytes != null) {
            e.writeInt(bytes.length);
            e.writeByteArray(bytes);
            return;
        }
        // A length of -1 marks null; e() returns null for any negative length.
        e.writeInt(-1);
    }

    @Override
    public final byte[] e() {
        int readInt = e.readInt();
        if (readInt < 0) {
            return null;
        }
        byte[] bytes = new byte[readInt];
        e.readByteArray(bytes);
        return bytes;
    }

    @Override
    public final void a(String str) {
        e.writeString(str);
    }

    @Override
    public final String d() {
        return e.readString();
    }

    @Override
    protected final void a(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, e, 0);
    }

    @Override
    protected final CharSequence f() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
    }

    @Override
    public final void a(int i) {
        e.writeInt(i);
    }

    @Override
    public final int c() {
        return e.readInt();
    }

    @Override
    public final void a(boolean value) {
        e.writeInt(value ? 1 : 0);
    }

    @Override
    public final boolean h() {
        return e.readInt() != 0;
    }

    @Override
    public final void a(Parcelable parcelable) {
        e.writeParcelable(parcelable, 0);
    }

    @Override
    public final <T extends Parcelable> T g() {
        return e.readParcelable(
                getClass().getClassLoader());
    }
}
