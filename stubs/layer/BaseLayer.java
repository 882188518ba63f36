// Stand-in for the vector-animation renderer's layer (owns and drives its animations).
package layer;

import java.util.ArrayList;
import java.util.List;

import keyframe.BaseKeyframeAnimation;

public class BaseLayer {
    public final List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>();

    public void addAnimation(BaseKeyframeAnimation<?, ?> animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    public void removeAnimation(BaseKeyframeAnimation<?, ?> animation) {
        animations.remove(animation);
    }

    /**
     * Progress passes straight to each animation; the library's layer also updates its transform,
     * masks and matte.
     */
    public void setProgress(float progress) {
        for (BaseKeyframeAnimation<?, ?> animation : animations) {
            animation.setProgress(progress);
        }
    }
}
