// Stand-in for the vector-animation renderer's animatable integer (opacity) value.
package model;

import java.util.List;

import keyframe.IntegerKeyframeAnimation;
import keyframe.Keyframe;

public final class AnimatableIntegerValue extends AnimatableValue<Integer, Integer> {
    public AnimatableIntegerValue(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public IntegerKeyframeAnimation createAnimation() {
        return new IntegerKeyframeAnimation(keyframes);
    }
}
