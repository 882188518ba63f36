// Stand-in for the vector-animation renderer's shape-path model, under the name the code uses.
package model;

public final class FillData {
    public final AnimatableShapeValue path;
    public final boolean hidden;

    public FillData(AnimatableShapeValue path, boolean hidden) {
        this.path = path;
        this.hidden = hidden;
    }
}
