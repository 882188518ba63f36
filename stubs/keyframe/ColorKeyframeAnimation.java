// Stand-in for the vector-animation renderer's colour animation (ARGB per channel).
package keyframe;

import java.util.List;

public final class ColorKeyframeAnimation extends ColorAnimation {
    public ColorKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    protected Integer getValue(Keyframe<Integer> keyframe, float t) {
        return getIntValue(keyframe, t);
    }

    /** The value callback's colour if one is set, else start and end mixed per channel at t. */
    public int getIntValue(Keyframe<Integer> keyframe, float t) {
        if (valueCallback != null) {
            return valueCallback.getValue(progress);
        }
        if (keyframe == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        int start = keyframe.startValue;
        int end = keyframe.endValue == null ? start : keyframe.endValue;
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (start >>> shift) & 0xff;
            int b = (end >>> shift) & 0xff;
            // Mixes each channel linearly, while the renderer's colour animation mixes them
            // gamma-corrected.
            color |= Math.round(a + (b - a) * Math.max(0f, Math.min(1f, t))) << shift;
        }
        return color;
    }
}
