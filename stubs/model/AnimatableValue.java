// Stand-in for the vector-animation renderer's animatable value (keyframes plus an animation factory).
package model;

import java.util.List;

import keyframe.BaseKeyframeAnimation;
import keyframe.Keyframe;

public abstract class AnimatableValue<K, A> {
    public final List<Keyframe<K>> keyframes;

    protected AnimatableValue(List<Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public abstract BaseKeyframeAnimation<K, A> createAnimation();
}
