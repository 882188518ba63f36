// Stand-in for the vector-animation renderer's animatable colour value.
package model;

import java.util.List;

import keyframe.ColorKeyframeAnimation;
import keyframe.Keyframe;

public final class AnimatableColorValue extends AnimatableValue<Integer, Integer> {
    public AnimatableColorValue(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public ColorKeyframeAnimation createAnimation() {
        return new ColorKeyframeAnimation(keyframes);
    }
}
