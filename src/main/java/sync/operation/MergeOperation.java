/*
 * Operation applying a CompoundWrite of several child writes at a path. operationForChild narrows
 * it toward one child. Along the path it moves one level down or returns null for unrelated
 * children, and at an empty path it keeps the child's part of the write.
 */
package sync.operation;

import com.google.firebase.database.core.CompoundWrite;
import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.utilities.ImmutableTree;
import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Node;

public final class MergeOperation extends Operation {
    public final CompoundWrite children;

    public MergeOperation(OperationSource source, Path path, CompoundWrite children) {
        super(OperationType.Merge, source, path);
        this.children = children;
    }

    @Override
    public Operation operationForChild(ChildKey childKey) {
        if (this.path.isEmpty()) {
            CompoundWrite childTree = this.children.childCompoundWrite(new Path(childKey));
            ImmutableTree<Node> childWrites = childTree.writeTree;
            // An empty child write means the merge does not touch this child, so null is returned
            // and there is nothing to apply.
            if (childWrites.isEmpty()) {
                return null;
            }
            Node snap = childWrites.value;
            // A full value at the child's root turns the merge into an overwrite of that node;
            // otherwise the deeper writes stay a merge.
            if (snap != null) {
                return new OverwriteOperation(this.source, Path.EMPTY_PATH, snap);
            } else {
                return new MergeOperation(this.source, Path.EMPTY_PATH, childTree);
            }
        } else {
            // Children off the path get null: with path a/b, asking for c returns null.
            if (this.path.getFront().equals(childKey)) {
                return new MergeOperation(this.source, this.path.popFront(), this.children);
            } else {
                return null;
            }
        }
    }

    @Override
    public String toString() {
        return String.format(
                "Merge { path=%s, source=%s, children=%s }",
                this.path, this.source, this.children);
    }
}
