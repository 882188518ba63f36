// Stand-in for the Realtime Database client's ImmutableTree.
package com.google.firebase.database.core.utilities;

import java.util.SortedMap;
import java.util.TreeMap;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.snapshot.ChildKey;

public final class ImmutableTree<T> {
    /** The value at this node, or null. */
    public final T a;
    /** The children by key. */
    public final SortedMap<ChildKey, ImmutableTree<T>> b;

    public ImmutableTree(T value) {
        this(value, new TreeMap<>());
    }

    private ImmutableTree(T value, SortedMap<ChildKey, ImmutableTree<T>> children) {
        this.a = value;
        this.b = children;
    }

    public static <T> ImmutableTree<T> empty() {
        return new ImmutableTree<>(null);
    }

    public boolean isEmpty() {
        return a == null && b.isEmpty();
    }

    /** The subtree at path; an empty tree when nothing is there. */
    public ImmutableTree<T> l(Path path) {
        if (path.isEmpty()) {
            return this;
        }
        ImmutableTree<T> child = b.get(path.k());
        return child == null ? empty() : child.l(path.p());
    }

    /** A copy of this tree with value set at path. */
    public ImmutableTree<T> set(Path path, T value) {
        if (path.isEmpty()) {
            return new ImmutableTree<>(value, b);
        }
        TreeMap<ChildKey, ImmutableTree<T>> children = new TreeMap<>(b);
        children.put(path.k(), l(new Path(path.k())).set(path.p(), value));
        return new ImmutableTree<>(a, children);
    }

    @Override
    public String toString() {
        return "ImmutableTree { value=" + a + ", children=" + b + " }";
    }
}
