// Stand-in for the vector-animation renderer's animatable shape value.
package model;

import java.util.List;

import keyframe.PathKeyframeAnimation;
import keyframe.Keyframe;

public final class AnimatableShapeValue extends AnimatableValue<ShapeData, android.graphics.Path> {
    public AnimatableShapeValue(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    public PathKeyframeAnimation createAnimation() {
        return new PathKeyframeAnimation(keyframes);
    }
}
