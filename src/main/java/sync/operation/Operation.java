/*
 * Base of the sync operations: each records its kind, source and target path. Subclasses
 * re-express themselves relative to one child key.
 */
package sync.operation;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.snapshot.ChildKey;

public abstract class Operation {
    public final OperationType type;
    public final OperationSource source;
    public final Path path;

    public enum OperationType {
        Overwrite,
        Merge,
        AckUserWrite,
        ListenComplete,
    }

    public Operation(OperationType type, OperationSource source, Path path) {
        this.type = type;
        this.source = source;
        this.path = path;
    }

    /**
     * Implementations may return null when the operation does not affect that child, as
     * MergeOperation does.
     */
    public abstract Operation operationForChild(ChildKey childKey);

}
