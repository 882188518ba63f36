// Stand-in for the Realtime Database client's ChildKey (one path segment), under the name the code uses.
package da;

public final class b_2 implements Comparable<b_2> {
    public final String key;

    public b_2(String key) {
        this.key = key;
    }

    @Override
    public int compareTo(b_2 other) {
        return key.compareTo(other.key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b_2 && key.equals(((b_2) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
