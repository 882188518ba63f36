// Stand-in for the vector-animation renderer's trim-path model (start and end in percent, offset in degrees).
package model;

public final class ShapeTrimPath {
    public enum MergeMode {
        SIMULTANEOUSLY,
        INDIVIDUALLY
    }

    public final MergeMode mode;
    public final AnimatableFloatValue start;
    public final AnimatableFloatValue end;
    public final AnimatableFloatValue offset;
    public final boolean hidden;

    public ShapeTrimPath(MergeMode mode, AnimatableFloatValue start, AnimatableFloatValue end,
            AnimatableFloatValue offset, boolean hidden) {
        this.mode = mode;
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.hidden = hidden;
    }
}
