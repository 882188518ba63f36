// Stand-in for the vector-animation renderer's keyframe (a value span over a progress span).
package keyframe;

public final class Keyframe<T> {
    public final T startValue;
    public final T endValue;
    public final float startProgress;
    public final float endProgress;

    public Keyframe(T startValue, T endValue, float startProgress, float endProgress) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
    }

    /** A value that holds over the whole animation. */
    public Keyframe(T value) {
        // The renderer's static keyframe spans every frame, not just 0 to 1.
        this(value, value, 0f, 1f);
    }
}
