// Stand-in for the Realtime Database client's ChildKey (one path segment).
package com.google.firebase.database.snapshot;

public final class ChildKey implements Comparable<ChildKey> {
    public final String key;

    public ChildKey(String key) {
        this.key = key;
    }

    @Override
    public int compareTo(ChildKey other) {
        // Plain string order; Firebase's ChildKey sorts integer keys numerically first.
        return key.compareTo(other.key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChildKey && key.equals(((ChildKey) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
