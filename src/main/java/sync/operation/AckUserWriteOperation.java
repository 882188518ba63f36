/*
 * Operation for the acknowledgement or revert of a user write, with a Boolean tree marking the
 * affected paths. operationForChild narrows it toward one child, first by consuming the path and
 * then by descending the affected tree.
 */
package sync.operation;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.utilities.ImmutableTree;
import com.google.firebase.database.core.utilities.Utilities;
import com.google.firebase.database.snapshot.ChildKey;

public final class AckUserWriteOperation extends Operation {
    public final boolean revert;
    public final ImmutableTree<Boolean> affectedTree;

    public AckUserWriteOperation(Path path, ImmutableTree<Boolean> affectedTree, boolean revert) {
        super(OperationType.AckUserWrite, OperationSource.userSource, path);
        this.affectedTree = affectedTree;
        this.revert = revert;
    }

    @Override
    public Operation operationForChild(ChildKey childKey) {
        // While a path remains, the child must be its front key, and the same tree moves one level
        // down.
        if (!this.path.isEmpty()) {
            Utilities.hardAssert("operationForChild called for unrelated child.", this.path.getFront().equals(childKey));
            return new AckUserWriteOperation(this.path.popFront(), this.affectedTree, this.revert);
        } else if (this.affectedTree.value != null) {
            Utilities.hardAssert("affectedTree should not have overlapping affected paths.", this.affectedTree.children.isEmpty());
            return this;
        } else {
            // Otherwise only the child's branch is kept: with branches a and b, asking for a keeps
            // a's subtree.
            ImmutableTree<Boolean> childTree = this.affectedTree.subtree(new Path(childKey));
            return new AckUserWriteOperation(Path.EMPTY_PATH, childTree, this.revert);
        }
    }

    @Override
    public String toString() {
        return String.format(
                "AckUserWrite { path=%s, revert=%s, affectedTree=%s }",
                this.path, this.revert, this.affectedTree);
    }
}
