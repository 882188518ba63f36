// Stand-in for the vector-animation renderer's value callback.
package animation;

public class ValueCallback<T> {
    public T value;

    public ValueCallback(T value) {
        this.value = value;
    }

    /** The value to use at the animation's progress (0..1); override to compute it. */
    public T getValue(float progress) {
        return value;
    }
}
