// Stand-in for the Realtime Database client's Path.
package com.google.firebase.database.core;

import java.util.Arrays;
import java.util.List;

import com.google.firebase.database.snapshot.ChildKey;

public final class Path {
    /** The empty (root) path. */
    public static final Path EMPTY_PATH = new Path();

    private final List<ChildKey> keys;

    public Path(ChildKey... keys) {
        this.keys = Arrays.asList(keys);
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    /** The front key, or null for the root. */
    public ChildKey getFront() {
        return keys.isEmpty() ? null : keys.get(0);
    }

    /** This path without its front key; the root stays the root. */
    public Path popFront() {
        return keys.size() <= 1 ? EMPTY_PATH : new Path(keys.subList(1, keys.size()).toArray(new ChildKey[0]));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Path && keys.equals(((Path) o).keys);
    }

    @Override
    public int hashCode() {
        return keys.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (ChildKey key : keys) {
            sb.append('/').append(key);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }
}
