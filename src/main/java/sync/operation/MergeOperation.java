package sync.operation;

import da.n_2;

import v9.k_2;

public final class MergeOperation extends Operation {
    public final v9.d_2 children;

    public MergeOperation(OperationSource source, k_2 path, v9.d_2 children) {
        super(OperationType.Merge, source, path);
        this.children = children;
    }

    @Override
    public Operation operationForChild(da.b_2 childKey) {
        // At the root: null if the child's subtree has no writes, an overwrite if a value sits at
        // its root, else a narrower merge.
        if (this.path.isEmpty()) {
            v9.d_2 childTree = this.children.e(new k_2(childKey));
            y9.c_2 childWrites = childTree.a;
            if (childWrites.isEmpty()) {
                return null;
            }
            n_2 snap = (n_2) childWrites.a;
            if (snap != null) {
                return new OverwriteOperation(this.source, k_2.d, snap);
            } else {
                return new MergeOperation(this.source, k_2.d, childTree);
            }
        } else {
            // Below the root only the child on the path is affected; any other child gets null.
            if (this.path.k().equals(childKey)) {
                return new MergeOperation(this.source, this.path.p(), this.children);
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
