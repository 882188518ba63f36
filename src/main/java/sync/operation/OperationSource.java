package sync.operation;

import aa.j_2;

import y9.k_2;

/**
 * Origin of an operation: user or server, with optional query params and a tagged flag.
 */
public final class OperationSource {

    public enum SourceType {
        User,
        Server
    }

    /**
     * Shared untagged instances with no query params.
     */
    public static final OperationSource userSource =
            new OperationSource(SourceType.User, null, false);
    public static final OperationSource serverSource =
            new OperationSource(SourceType.Server, null, false);

    public final SourceType type;
    public final j_2 queryParams;
    public final boolean tagged;

    /**
     * queryParams may be null, as in the shared instances.
     */
    public OperationSource(SourceType type, j_2 queryParams, boolean tagged) {
        this.type = type;
        this.queryParams = queryParams;
        this.tagged = tagged;

        // Tagged queries must be from server
        k_2.c(!this.tagged || type == SourceType.Server);
    }

    @Override
    public String toString() {
        return "OperationSource{" +
                "source=" + type +
                ", queryParams=" + queryParams +
                ", tagged=" + tagged +
                '}';
    }
}
