package operation;

/**
 * How running a batch of operations ended.
 */
public enum OperationStatus {
    SUCCESS,
    /**
     * Stored or compared ordinals depend on this order, so add new values at the end.
     */
    FAIL_RETRY,
    FAIL_NORETRY
}
