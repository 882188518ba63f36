/*
 * Operation marking that a listen at a path has completed. The constructor's hard assertion
 * rejects user sources.
 */
package sync.operation;

import com.google.firebase.database.core.Path;
import com.google.firebase.database.core.utilities.Utilities;
import com.google.firebase.database.snapshot.ChildKey;

public final class ListenCompleteOperation extends Operation {

    public ListenCompleteOperation(OperationSource source, Path path) {
        super(OperationType.ListenComplete, source, path);
        Utilities.hardAssert(
                "Can't have a listen complete from a user source",
                !source.type.equals(OperationSource.SourceType.User));
    }

    @Override
    public Operation operationForChild(ChildKey childKey) {
        // An empty path stays empty for every child, so completion at a node carries down to all
        // children. Otherwise the front key of the path is dropped.
        if (this.path.isEmpty()) {
            return new ListenCompleteOperation(this.source, Path.EMPTY_PATH);
        } else {
            return new ListenCompleteOperation(this.source, path.popFront());
        }
    }

    @Override
    public String toString() {
        return String.format("ListenComplete { path=%s, source=%s }", path, source);
    }
}
