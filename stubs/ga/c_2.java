// Stand-in for Firebase Dynamic Links' pending link data (PendingDynamicLinkData), under the name the code uses.
package ga;

public final class c_2 {
    public final ha.a_2 a;

    public c_2(ha.a_2 data) {
        this.a = data;
    }
}
