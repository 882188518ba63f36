// Stand-in for the vector-animation renderer's keyframed value, under the name the code uses.
package keyframe;

import java.util.ArrayList;
import java.util.List;

import animation.ValueCallback;

public abstract class BaseKeyframeAnimation<K, A> {
    public interface AnimationListener {
        void onValueChanged();
    }

    public final List<AnimationListener> listeners = new ArrayList<>();
    public final List<Keyframe<K>> keyframes;
    public float progress;
    public ValueCallback<A> valueCallback;

    protected BaseKeyframeAnimation(List<Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void setProgress(float progress) {
        if (progress != this.progress) {
            this.progress = progress;
            notifyListeners();
        }
    }

    public void notifyListeners() {
        for (AnimationListener listener : listeners) {
            listener.onValueChanged();
        }
    }

    /** The keyframe holding the current progress (the last one past the end), or null if none. */
    public Keyframe<K> getCurrentKeyframe() {
        Keyframe<K> current = null;
        for (Keyframe<K> keyframe : keyframes) {
            current = keyframe;
            if (progress < keyframe.endProgress) {
                break;
            }
        }
        return current;
    }

    /** 0..1 within the current keyframe. */
    public float getInterpolatedProgress() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        if (keyframe == null || keyframe.endProgress <= keyframe.startProgress) {
            return 0f;
        }
        // The keyframe progress stays linear here, while the renderer also runs it through the
        // keyframe's interpolator.
        float t = (progress - keyframe.startProgress) / (keyframe.endProgress - keyframe.startProgress);
        return Math.max(0f, Math.min(1f, t));
    }

    public A getValue() {
        if (valueCallback != null) {
            // The callback gets only the raw progress here, while the renderer's callback receives
            // frame and keyframe details as well.
            return valueCallback.getValue(progress);
        }
        Keyframe<K> keyframe = getCurrentKeyframe();
        return keyframe == null ? null : getValue(keyframe, getInterpolatedProgress());
    }

    public void setValueCallback(ValueCallback<A> valueCallback) {
        this.valueCallback = valueCallback;
        notifyListeners();
    }

    protected abstract A getValue(Keyframe<K> keyframe, float t);
}
