package androidx.b;

import java.util.HashMap;

/**
 * Stand-in for the library's array map under its shortened name: a plain map, as
 * androidx.versionedparcelable.c uses it for its caches.
 */
public class a<K, V> extends HashMap<K, V> {
}
