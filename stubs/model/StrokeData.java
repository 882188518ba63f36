// Stand-in for the vector-animation renderer's solid stroke model.
package model;

import java.util.List;

public final class StrokeData {
    public final String name;
    public final boolean hidden;
    public final AnimatableColorValue color;
    public final AnimatableIntegerValue opacity;
    public final AnimatableFloatValue width;
    public final List<AnimatableFloatValue> lineDashPattern;
    public final AnimatableFloatValue dashOffset;
    public final LineCapType capType;
    public final LineJoinType joinType;
    public final float miterLimit;

    public StrokeData(String name, boolean hidden, AnimatableColorValue color,
            AnimatableIntegerValue opacity, AnimatableFloatValue width,
            List<AnimatableFloatValue> lineDashPattern, AnimatableFloatValue dashOffset,
            LineCapType capType, LineJoinType joinType, float miterLimit) {
        this.name = name;
        this.hidden = hidden;
        this.color = color;
        this.opacity = opacity;
        this.width = width;
        this.lineDashPattern = lineDashPattern;
        this.dashOffset = dashOffset;
        this.capType = capType;
        this.joinType = joinType;
        this.miterLimit = miterLimit;
    }
}
