// Stand-in for the Realtime Database client's ImmutableTree.
package com.google.firebase.database.core.utilities;

import java.util.SortedMap;
import java.util.TreeMap;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.snapshot.ChildKey;

public final class ImmutableTree<T> {
    /** The value at this node, or null. */
    public final T value;
    /** The children by key. */
    public final SortedMap<ChildKey, ImmutableTree<T>> children;

    public ImmutableTree(T value) {
        this(value, new TreeMap<>());
    }

    private ImmutableTree(T value, SortedMap<ChildKey, ImmutableTree<T>> children) {
        this.value = value;
        this.children = children;
    }

    public static <T> ImmutableTree<T> empty() {
        return new ImmutableTree<>(null);
    }

    public boolean isEmpty() {
        return value == null && children.isEmpty();
    }

    /** The subtree at path; an empty tree when nothing is there. */
    public ImmutableTree<T> subtree(Path path) {
        if (path.isEmpty()) {
            return this;
        }
        ImmutableTree<T> child = children.get(path.getFront());
        return child == null ? empty() : child.subtree(path.popFront());
    }

    /** A copy of this tree with value set at path. */
    public ImmutableTree<T> set(Path path, T value) {
        if (path.isEmpty()) {
            return new ImmutableTree<>(value, this.children);
        }
        TreeMap<ChildKey, ImmutableTree<T>> newChildren = new TreeMap<>(this.children);
        newChildren.put(path.getFront(), subtree(new Path(path.getFront())).set(path.popFront(), value));
        return new ImmutableTree<>(this.value, newChildren);
    }

    @Override
    public String toString() {
        return "ImmutableTree { value=" + value + ", children=" + children + " }";
    }
}
