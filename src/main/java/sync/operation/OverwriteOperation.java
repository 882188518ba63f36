package sync.operation;

import da.n_2;

import v9.k_2;

public final class OverwriteOperation extends Operation {
    public final n_2 snapshot;

    public OverwriteOperation(OperationSource source, k_2 path, n_2 snapshot) {
        super(OperationType.Overwrite, source, path);
        this.snapshot = snapshot;
    }

    @Override
    public Operation operationForChild(da.b_2 childKey) {
        // At the root narrow the snapshot to the child; below it keep the snapshot and drop the
        // first path key.
        if (this.path.isEmpty()) {
            return new OverwriteOperation(this.source, k_2.d, this.snapshot.B(childKey));
        } else {
            return new OverwriteOperation(this.source, this.path.p(), this.snapshot);
        }
    }

    @Override
    public String toString() {
        return String.format(
                "Overwrite { path=%s, source=%s, snapshot=%s }", this.path, this.source, this.snapshot);
    }
}
