// Stand-in for the Realtime Database client's CompoundWrite (writes at several paths).
package com.google.firebase.database.core;

import com.google.firebase.database.core.utilities.ImmutableTree;
import com.google.firebase.database.snapshot.Node;

public final class CompoundWrite {
    /** The written nodes by path. */
    public final ImmutableTree<Node> a;

    public CompoundWrite(ImmutableTree<Node> writes) {
        this.a = writes;
    }

    /** The writes under path, relative to it; a write at an ancestor of path covers all of it. */
    public CompoundWrite e(Path path) {
        if (path.isEmpty()) {
            return this;
        }
        ImmutableTree<Node> tree = a;
        Path rest = path;
        while (tree.a == null) {
            if (rest.isEmpty()) {
                return new CompoundWrite(tree);
            }
            tree = tree.l(new Path(rest.k()));
            rest = rest.p();
        }
        return new CompoundWrite(new ImmutableTree<>(tree.a.getChild(rest)));
    }

    @Override
    public String toString() {
        return "CompoundWrite{" + a + "}";
    }
}
