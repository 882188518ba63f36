// Stand-in for the vector-animation renderer's integer animation (opacity).
package keyframe;

import java.util.List;

public final class IntegerKeyframeAnimation extends BaseKeyframeAnimation<Integer, Integer> {
    public IntegerKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    protected Integer getValue(Keyframe<Integer> keyframe, float t) {
        // A null end value holds the start here; the library's integer animation throws instead.
        int end = keyframe.endValue == null ? keyframe.startValue : keyframe.endValue;
        return Math.round(keyframe.startValue + (end - keyframe.startValue) * t);
    }
}
