// Stand-in for the vector-animation renderer's outlined float helper, under the name the code uses.
package androidx.activity;

public final class z_2 {
    /** Moves from c toward a by t of the distance a - b. */
    public static float b(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }
}
