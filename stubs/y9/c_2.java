// Stand-in for the Realtime Database client's ImmutableTree, under the name the code uses.
package y9;

import java.util.SortedMap;
import java.util.TreeMap;

import da.b_2;
import v9.k_2;

public final class c_2<T> {
    /** The value at this node, or null. */
    public final T a;
    /** The children by key. */
    public final SortedMap<b_2, c_2<T>> b;

    public c_2(T value) {
        this(value, new TreeMap<>());
    }

    private c_2(T value, SortedMap<b_2, c_2<T>> children) {
        this.a = value;
        this.b = children;
    }

    public static <T> c_2<T> empty() {
        return new c_2<>(null);
    }

    public boolean isEmpty() {
        return a == null && b.isEmpty();
    }

    /** The subtree at path; an empty tree when nothing is there. */
    public c_2<T> l(k_2 path) {
        if (path.isEmpty()) {
            return this;
        }
        c_2<T> child = b.get(path.k());
        return child == null ? empty() : child.l(path.p());
    }

    /** A copy of this tree with value set at path. */
    public c_2<T> set(k_2 path, T value) {
        if (path.isEmpty()) {
            return new c_2<>(value, b);
        }
        TreeMap<b_2, c_2<T>> children = new TreeMap<>(b);
        children.put(path.k(), l(new k_2(path.k())).set(path.p(), value));
        return new c_2<>(a, children);
    }

    @Override
    public String toString() {
        return "ImmutableTree { value=" + a + ", children=" + b + " }";
    }
}
