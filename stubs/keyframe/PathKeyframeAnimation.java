// Stand-in for the vector-animation renderer's shape animation (shape keyframes to a Path).
package keyframe;

import android.graphics.Path;

import java.util.List;

import animation.content.ShapeContent;
import model.ShapeData;

public final class PathKeyframeAnimation extends BaseKeyframeAnimation<ShapeData, Path> {
    /** Shape modifiers, applied last to first; null when there are none. */
    public List<ShapeContent> shapeContents;
    private final Path path = new Path();

    public PathKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    protected Path getValue(Keyframe<ShapeData> keyframe, float t) {
        // The value callback is ignored here, unlike in the renderer.
        ShapeData shape = ShapeData.interpolateBetween(keyframe.startValue, keyframe.endValue, t);
        if (shapeContents != null) {
            for (int i = shapeContents.size() - 1; i >= 0; i--) {
                shape = shapeContents.get(i).applyRoundedCorners(shape);
            }
        }
        path.reset();
        shape.toPath(path);
        return path;
    }
}
