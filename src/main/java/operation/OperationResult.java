/*
 * Holds the outcome of running operations: a status, a String-to-String map and a list of
 * operations, each set once in the constructor and read through getters.
 */
package operation;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OperationResult {
    private final OperationStatus result;
    private final Map<String, String> idTranslations;
    private final List<Operation> operations;

    public OperationResult(OperationStatus result, Map<String, String> idTranslations, List<? extends Operation> operations) {
        this.result = result;
        this.idTranslations = idTranslations;
        // The list is stored as passed, through an unchecked cast, not copied.
        this.operations = (List<Operation>) operations;
    }

    // Default-argument constructor: bits 2 and 4 of the mask leave the map and list null
    public OperationResult(OperationStatus operationStatus, Map map, List list, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: mask 6 leaves both map and list null, mask 2 keeps only the list, and mask 0
        // keeps both; bit 1 is never checked, so the status is always taken as given.
        this(operationStatus, (mask & 2) != 0 ? null : map,
                (mask & 4) != 0
                        ? null : list);
    }

    public final Map<String, String> getIdTranslations() {
        return idTranslations;
    }

    public final List<Operation> getOperations() {
        return operations;
    }

    // Returns the status of the result
    public final OperationStatus getResult() {
        return result;
    }
}
