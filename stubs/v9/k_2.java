// Stand-in for the Realtime Database client's Path, under the name the code uses.
package v9;

import java.util.Arrays;
import java.util.List;

import da.b_2;

public final class k_2 {
    /** The empty (root) path. */
    public static final k_2 d = new k_2();

    private final List<b_2> keys;

    public k_2(b_2... keys) {
        this.keys = Arrays.asList(keys);
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    /** The front key, or null for the root. */
    public b_2 k() {
        return keys.isEmpty() ? null : keys.get(0);
    }

    /** This path without its front key; the root stays the root. */
    public k_2 p() {
        return keys.size() <= 1 ? d : new k_2(keys.subList(1, keys.size()).toArray(new b_2[0]));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof k_2 && keys.equals(((k_2) o).keys);
    }

    @Override
    public int hashCode() {
        return keys.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (b_2 key : keys) {
            sb.append('/').append(key);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }
}
