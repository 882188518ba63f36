package sync.operation;

import v9.k_2;

/**
 * Base for sync changes; each records its kind, its origin and the path it targets.
 */
public abstract class Operation {
    public final OperationType type;
    public final OperationSource source;
    public final k_2 path;

    public enum OperationType {
        Overwrite,
        Merge,
        AckUserWrite,
        ListenComplete,
    }

    public Operation(OperationType type, OperationSource source, k_2 path) {
        this.type = type;
        this.source = source;
        this.path = path;
    }

    /**
     * Rebases this operation onto one child of its path; a merge returns null when that child is
     * untouched.
     */
    public abstract Operation operationForChild(da.b_2 childKey);

}
