// Stand-in for the vector-animation renderer's value callback, under the name the code uses.
package androidx.fragment.app;

public class g0_2<T> {
    public T value;

    public g0_2(T value) {
        this.value = value;
    }

    /** The value to use at the animation's progress (0..1); override to compute it. */
    public T getValue(float progress) {
        return value;
    }
}
