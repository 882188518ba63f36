/*
 * Holds a trim's animated start, end and offset and the mode in which the trim merges with other
 * paths. The three animations are registered with the layer and report to this object, which
 * passes each change on to every listener added through addListener, in the order they were added.
 * It draws nothing itself and ignores its sibling contents.
 */
package animation.content;

import java.util.ArrayList;
import java.util.List;

import keyframe.BaseKeyframeAnimation;
import keyframe.FloatKeyframeAnimation;
import layer.BaseLayer;
import model.ShapeTrimPath;

public final class TrimPathContent implements Content, BaseKeyframeAnimation.AnimationListener {

    /**
     * Filled by contents that apply this trim, such as a fill when the mode is simultaneous.
     */
    public final ArrayList<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();
    public final ShapeTrimPath.MergeMode mergeMode;
    public final FloatKeyframeAnimation start;
    public final FloatKeyframeAnimation end;
    public final FloatKeyframeAnimation offset;

    public final boolean hidden;

    public TrimPathContent(BaseLayer layer, ShapeTrimPath trimPath) {
        hidden = trimPath.hidden;
        this.mergeMode = trimPath.mode;
        start = trimPath.start.createAnimation();
        end = trimPath.end.createAnimation();
        offset = trimPath.offset.createAnimation();
        layer.addAnimation(start);
        layer.addAnimation(end);
        layer.addAnimation(offset);
        start.addUpdateListener(this);
        end.addUpdateListener(this);
        offset.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        // size() is read on every pass, so a listener added during this loop is also called.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // Do nothing.
    }

    public void addListener(BaseKeyframeAnimation.AnimationListener listener) {
        listeners.add(listener);
    }
}
