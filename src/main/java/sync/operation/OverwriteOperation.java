/*
 * Operation replacing the data at a path with a snapshot Node.
 */
package sync.operation;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.snapshot.ChildKey;
import com.google.firebase.database.snapshot.Node;

public final class OverwriteOperation extends Operation {
    public final Node snapshot;

    public OverwriteOperation(OperationSource source, Path path, Node snapshot) {
        super(OperationType.Overwrite, source, path);
        this.snapshot = snapshot;
    }

    @Override
    public Operation operationForChild(ChildKey childKey) {
        // At an empty path the child receives its own slice of the snapshot: writing {a:1} and
        // then asking for a yields an overwrite with 1.
        if (this.path.isEmpty()) {
            return new OverwriteOperation(this.source, Path.EMPTY_PATH, this.snapshot.getImmediateChild(childKey));
        } else {
            // Otherwise the snapshot is kept whole and only the front key of the path is consumed.
            return new OverwriteOperation(this.source, this.path.popFront(), this.snapshot);
        }
    }

    @Override
    public String toString() {
        return String.format(
                "Overwrite { path=%s, source=%s, snapshot=%s }", this.path, this.source, this.snapshot);
    }
}
