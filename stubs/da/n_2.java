// Stand-in for the Realtime Database client's Node (an immutable snapshot tree), under the name the code uses.
package da;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import v9.k_2;

public final class n_2 {
    public static final n_2 EMPTY = new n_2(null, Collections.emptySortedMap());

    private final Object value;
    private final Map<b_2, n_2> children;

    private n_2(Object value, Map<b_2, n_2> children) {
        this.value = value;
        this.children = children;
    }

    /** A Map becomes a node with a child per non-null entry; anything else is a leaf. */
    public static n_2 fromValue(Object value) {
        if (!(value instanceof Map)) {
            return value == null ? EMPTY : new n_2(value, Collections.emptySortedMap());
        }
        TreeMap<b_2, n_2> children = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            n_2 child = fromValue(e.getValue());
            if (child != EMPTY) {
                children.put(new b_2(String.valueOf(e.getKey())), child);
            }
        }
        return children.isEmpty() ? EMPTY : new n_2(null, children);
    }

    /** The immediate child, or EMPTY when absent (a leaf has no children). */
    public n_2 B(b_2 key) {
        n_2 child = children.get(key);
        return child == null ? EMPTY : child;
    }

    public n_2 getChild(k_2 path) {
        return path.isEmpty() ? this : B(path.k()).getChild(path.p());
    }

    /** The leaf value, or a Map of the children's values, or null when empty. */
    public Object getValue() {
        if (value != null || children.isEmpty()) {
            return value;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<b_2, n_2> e : children.entrySet()) {
            map.put(e.getKey().key, e.getValue().getValue());
        }
        return map;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof n_2 && java.util.Objects.equals(getValue(), ((n_2) o).getValue());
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
