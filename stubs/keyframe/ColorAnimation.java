// Stand-in for the vector-animation renderer's colour animation type, under the name the code uses.
package keyframe;

import java.util.List;

public abstract class ColorAnimation extends BaseKeyframeAnimation<Integer, Integer> {
    protected ColorAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }
}
