// Stand-in for the Realtime Database client's CompoundWrite (writes at several paths), under the name the code uses.
package v9;

import da.n_2;
import y9.c_2;

public final class d_2 {
    /** The written nodes by path. */
    public final c_2<n_2> a;

    public d_2(c_2<n_2> writes) {
        this.a = writes;
    }

    /** The writes under path, relative to it; a write at an ancestor of path covers all of it. */
    public d_2 e(k_2 path) {
        if (path.isEmpty()) {
            return this;
        }
        c_2<n_2> tree = a;
        k_2 rest = path;
        while (tree.a == null) {
            if (rest.isEmpty()) {
                return new d_2(tree);
            }
            tree = tree.l(new k_2(rest.k()));
            rest = rest.p();
        }
        return new d_2(new c_2<>(tree.a.getChild(rest)));
    }

    @Override
    public String toString() {
        return "CompoundWrite{" + a + "}";
    }
}
