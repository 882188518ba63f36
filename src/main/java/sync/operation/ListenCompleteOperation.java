package sync.operation;

import v9.k_2;

public final class ListenCompleteOperation extends Operation {

    /**
     * A completed listen can only come from a server source; a user source fails the check.
     */
    public ListenCompleteOperation(OperationSource source, k_2 path) {
        super(OperationType.ListenComplete, source, path);
        y9.k_2.b(
                "Can't have a listen complete from a user source",
                !source.type.equals(OperationSource.SourceType.User));
    }

    @Override
    public Operation operationForChild(da.b_2 childKey) {
        // At the root every child is complete too; otherwise drop the first path key.
        if (this.path.isEmpty()) {
            return new ListenCompleteOperation(this.source, k_2.d);
        } else {
            return new ListenCompleteOperation(this.source, path.p());
        }
    }

    @Override
    public String toString() {
        return String.format("ListenComplete { path=%s, source=%s }", path, source);
    }
}
