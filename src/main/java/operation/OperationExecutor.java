/*
 * Runs a batch of operations as a Kotlin suspend call yielding an OperationResult, and lists the
 * operation strings it handles.
 */
package operation;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface OperationExecutor {

    Object execute(List<? extends Operation> operations, Continuation<? super OperationResult> continuation)
            throws Exception;


    List<String> getOperations();
}
