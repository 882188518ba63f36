// Stand-in for Firebase Dynamic Links' link data (the deep link), under the name the code uses.
package ha;

public final class a_2 {
    /** The deep link. */
    public final String b;

    public a_2(String deepLink) {
        this.b = deepLink;
    }
}
