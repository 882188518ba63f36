// Stand-in for the vector-animation renderer's animatable float value.
package model;

import java.util.List;

import keyframe.FloatKeyframeAnimation;
import keyframe.Keyframe;

public final class AnimatableFloatValue extends AnimatableValue<Float, Float> {
    public AnimatableFloatValue(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    public FloatKeyframeAnimation createAnimation() {
        return new FloatKeyframeAnimation(keyframes);
    }
}
