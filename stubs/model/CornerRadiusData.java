// Stand-in for the vector-animation renderer's rounded-corners model.
package model;

public final class CornerRadiusData {
    public final AnimatableFloatValue cornerRadius;

    public CornerRadiusData(AnimatableFloatValue cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
