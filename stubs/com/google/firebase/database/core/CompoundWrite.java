// Stand-in for the Realtime Database client's CompoundWrite (writes at several paths).
package com.google.firebase.database.core;

import com.google.firebase.database.core.utilities.ImmutableTree;
import com.google.firebase.database.snapshot.Node;

public final class CompoundWrite {
    /** The written nodes by path. */
    public final ImmutableTree<Node> writeTree;

    public CompoundWrite(ImmutableTree<Node> writes) {
        this.writeTree = writes;
    }

    /** The writes under path, relative to it; a write at an ancestor of path covers all of it. */
    public CompoundWrite childCompoundWrite(Path path) {
        if (path.isEmpty()) {
            return this;
        }
        ImmutableTree<Node> tree = writeTree;
        Path rest = path;
        while (tree.value == null) {
            if (rest.isEmpty()) {
                return new CompoundWrite(tree);
            }
            tree = tree.subtree(new Path(rest.getFront()));
            rest = rest.popFront();
        }
        return new CompoundWrite(new ImmutableTree<>(tree.value.getChild(rest)));
    }

    @Override
    public String toString() {
        return "CompoundWrite{" + writeTree + "}";
    }
}
