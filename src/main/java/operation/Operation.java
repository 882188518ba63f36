package operation;

/**
 * A queued push SDK operation, as an operation executor runs it.
 */
public abstract class Operation {
}
