package sync.operation;

import v9.k_2;

/**
 * Acknowledges or reverts user writes, so its source is always the user source.
 */
public final class AckUserWriteOperation extends Operation {
    public final boolean revert;
    public final y9.c_2<Boolean> affectedTree;

    public AckUserWriteOperation(k_2 path, y9.c_2<Boolean> affectedTree, boolean revert) {
        super(OperationType.AckUserWrite, OperationSource.userSource, path);
        this.affectedTree = affectedTree;
        this.revert = revert;
    }

    @Override
    public Operation operationForChild(da.b_2 childKey) {
        // With a non-empty path the child must be the first key, which is then dropped.
        if (!this.path.isEmpty()) {
            y9.k_2.b("operationForChild called for unrelated child.", this.path.k().equals(childKey));
            return new AckUserWriteOperation(this.path.p(), this.affectedTree, this.revert);
        } else if (this.affectedTree.a != null) {
            y9.k_2.b("affectedTree should not have overlapping affected paths.", this.affectedTree.b.isEmpty());
            return this;
        } else {
            // Otherwise narrow the affected tree to this child and target the root.
            y9.c_2<Boolean> childTree = this.affectedTree.l(new k_2(childKey));
            return new AckUserWriteOperation(k_2.d, childTree, this.revert);
        }
    }

    @Override
    public String toString() {
        return String.format(
                "AckUserWrite { path=%s, revert=%s, affectedTree=%s }",
                this.path, this.revert, this.affectedTree);
    }
}
