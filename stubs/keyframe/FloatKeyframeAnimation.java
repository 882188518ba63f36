// Stand-in for the vector-animation renderer's float animation.
package keyframe;

import java.util.List;

public final class FloatKeyframeAnimation extends BaseKeyframeAnimation<Float, Float> {
    public FloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    protected Float getValue(Keyframe<Float> keyframe, float t) {
        // A null end value holds the start here; the library's float animation throws instead.
        float end = keyframe.endValue == null ? keyframe.startValue : keyframe.endValue;
        return keyframe.startValue + (end - keyframe.startValue) * t;
    }
}
