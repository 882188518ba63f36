/*
 * Describes where an operation came from: the user or the server, an optional QueryParams, and
 * whether it is tagged. The shared userSource and serverSource are untagged and have no query
 * params.
 */
package sync.operation;

import com.google.firebase.database.core.utilities.Utilities;
import com.google.firebase.database.core.view.QueryParams;

public final class OperationSource {

    public enum SourceType {
        User,
        Server
    }

    public static final OperationSource userSource =
            new OperationSource(SourceType.User, null, false);
    public static final OperationSource serverSource =
            new OperationSource(SourceType.Server, null, false);

    public final SourceType type;
    public final QueryParams queryParams;
    public final boolean tagged;

    /**
     * A tagged source must come from the server; a tagged user source fails the hard assertion
     * while it is being constructed.
     */
    public OperationSource(SourceType type, QueryParams queryParams, boolean tagged) {
        this.type = type;
        this.queryParams = queryParams;
        this.tagged = tagged;

        // Tagged queries must be from server
        Utilities.hardAssert(!this.tagged || type == SourceType.Server);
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
