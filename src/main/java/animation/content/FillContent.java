/*
 * Builds a fill outline from an animated path, caches it, and trims it with any simultaneous-mode
 * trim paths found among the contents before it. The constructor registers the path animation with
 * the layer and listens for its changes. Once setContents subscribes to those trim paths, their
 * changes also reach onValueChanged, which clears pathValid and asks the drawable to redraw.
 * getPath rebuilds the shared Path only when pathValid is false, so callers get the same Path
 * object on every call.
 */
package animation.content;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import animation.AnimatedDrawable;
import keyframe.BaseKeyframeAnimation;
import keyframe.PathKeyframeAnimation;
import layer.BaseLayer;
import model.FillData;
import model.ShapeTrimPath;

public final class FillContent
        implements PathContent, BaseKeyframeAnimation.AnimationListener {

    public final Path path = new Path();
    public final TrimPaths trimPaths = new TrimPaths();
    public final AnimatedDrawable drawable;

    public final PathKeyframeAnimation pathAnimation;

    public final boolean hidden;

    /**
     * True while path matches the current animation and trim values; onValueChanged sets it back
     * to false.
     */
    public boolean pathValid;

    public FillContent(
            AnimatedDrawable drawable, BaseLayer baseLayer, FillData data) {
        this.hidden = data.hidden;
        this.drawable = drawable;
        pathAnimation = new PathKeyframeAnimation((List) data.path.keyframes);
        baseLayer.addAnimation(pathAnimation);
        pathAnimation.addUpdateListener(this);

    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Stays null when no shape content comes before this one, so the animation receives null
        // rather than an empty list.
        List<ShapeContent> pathContentsToSet = null;
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                // Only simultaneous-mode trims are applied here; trims in other modes are neither
                // stored nor listened to.
                if (trimPath.mergeMode == ShapeTrimPath.MergeMode.SIMULTANEOUSLY) {
                    trimPaths.trimPathContents.add(trimPath);
                    trimPath.addListener(this);
                }
            } else if (content instanceof ShapeContent) {
                if (pathContentsToSet == null) {
                    pathContentsToSet = new ArrayList<>();
                }
                pathContentsToSet.add((ShapeContent) content);
            }
        }

        pathAnimation.shapeContents = pathContentsToSet;
    }

    @Override
    public void onValueChanged() {
        pathValid = false;
        drawable.invalidateSelf();
    }

    @Override
    public Path getPath() {
        if (pathValid) {
            return path;
        }

        path.reset();

        // A hidden fill yields an empty path, and that empty result is cached like any other.
        if (hidden) {
            pathValid = true;
            return path;
        }
        Path animationPath = pathAnimation.getValue();
        // With no animation value yet, the empty path is returned but pathValid stays false, so
        // the next call tries again.
        if (animationPath == null) {
            return path;
        }

        path.set(animationPath);
        // With even-odd filling, overlapping sub-paths cut holes in each other instead of filling
        // together.
        path.setFillType(Path.FillType.EVEN_ODD);

        trimPaths.apply(path);

        pathValid = true;
        return path;
    }
}
