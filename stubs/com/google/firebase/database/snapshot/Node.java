// Stand-in for the Realtime Database client's Node (an immutable snapshot tree).
package com.google.firebase.database.snapshot;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import com.google.firebase.database.core.Path;

public final class Node {
    public static final Node EMPTY = new Node(null, Collections.emptySortedMap());

    private final Object value;
    private final Map<ChildKey, Node> children;

    private Node(Object value, Map<ChildKey, Node> children) {
        this.value = value;
        this.children = children;
    }

    /** A Map becomes a node with a child per non-null entry; anything else is a leaf. */
    public static Node fromValue(Object value) {
        if (!(value instanceof Map)) {
            return value == null ? EMPTY : new Node(value, Collections.emptySortedMap());
        }
        TreeMap<ChildKey, Node> children = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Node child = fromValue(e.getValue());
            if (child != EMPTY) {
                children.put(new ChildKey(String.valueOf(e.getKey())), child);
            }
        }
        return children.isEmpty() ? EMPTY : new Node(null, children);
    }

    /** The immediate child, or EMPTY when absent (a leaf has no children). */
    public Node getImmediateChild(ChildKey key) {
        Node child = children.get(key);
        return child == null ? EMPTY : child;
    }

    public Node getChild(Path path) {
        return path.isEmpty() ? this : getImmediateChild(path.getFront()).getChild(path.popFront());
    }

    /** The leaf value, or a Map of the children's values, or null when empty. */
    public Object getValue() {
        if (value != null || children.isEmpty()) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<ChildKey, Node> e : children.entrySet()) {
            map.put(e.getKey().key, e.getValue().getValue());
        }
        return map;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Node && java.util.Objects.equals(getValue(), ((Node) o).getValue());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(getValue());
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
