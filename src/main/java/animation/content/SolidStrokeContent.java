/*
 * Draws a stroke in one animated color and passes cap, join, miter limit, opacity, width and dash
 * settings to BaseStrokeContent. The color animation, and a color-filter animation when one is
 * set, are registered with the parent layer and report their changes to this object.
 * addValueCallback first lets the base class handle the callback, then can override the color or
 * install or remove a color filter. draw sets the paint's color and filter from these animations
 * before the base class draws.
 */
package animation.content;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import animation.AnimatedDrawable;
import animation.PropertyKeys;
import animation.ValueCallback;
import keyframe.ColorAnimation;
import keyframe.ColorKeyframeAnimation;
import keyframe.ValueCallbackKeyframeAnimation;
import layer.BaseLayer;
import model.StrokeData;

public final class SolidStrokeContent extends BaseStrokeContent {

    public final BaseLayer layer;

    public final String shapeName;

    public final boolean hidden;

    public final ColorAnimation colorAnimation;

    /**
     * Null until a color-filter callback is added, and set back to null when a null callback is
     * passed for that key.
     */
    public ValueCallbackKeyframeAnimation colorFilter;

    public SolidStrokeContent(
            AnimatedDrawable drawable, BaseLayer parent, StrokeData strokeData) {
        super(
                drawable,
                parent,
                strokeData.capType.toPaintCap(),
                strokeData.joinType.toPaintJoin(),
                strokeData.miterLimit,
                strokeData.opacity,
                strokeData.width,
                strokeData.lineDashPattern,
                strokeData.dashOffset);

        layer = parent;
        shapeName = strokeData.name;
        hidden = strokeData.hidden;

        colorAnimation = (ColorAnimation) strokeData.color.createAnimation();
        colorAnimation.addUpdateListener(this);
        parent.addAnimation(colorAnimation);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // A hidden stroke draws nothing, not even the part the base class would draw.
        if (hidden) {
            return;
        }
        ColorKeyframeAnimation colorKeyframes = (ColorKeyframeAnimation) colorAnimation;
        // The color is worked out again on every draw from the current keyframe and its
        // interpolated progress.
        paint.setColor(colorKeyframes.getIntValue(colorKeyframes.getCurrentKeyframe(),
                colorKeyframes.getInterpolatedProgress()));
        if (colorFilter != null) {
            paint.setColorFilter((ColorFilter) colorFilter.getValue());
        }

        super.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public void addValueCallback(
            ValueCallback callback,
            Object callbackObject) {
        super.addValueCallback(callback, callbackObject);

        // Keys are compared by identity, so the PropertyKeys constants themselves must be passed.
        if (callbackObject == PropertyKeys.COLOR) {
            colorAnimation.setValueCallback(callback);
        } else if (callbackObject == PropertyKeys.COLOR_FILTER) {
            // The old filter animation leaves the layer before it is replaced or cleared, so at
            // most one is registered at a time.
            if (colorFilter != null) {
                layer.removeAnimation(colorFilter);
            }

            if (callback == null) {
                colorFilter = null;
            } else {
                colorFilter = new ValueCallbackKeyframeAnimation(callback, null);
                colorFilter.addUpdateListener(this);
                layer.addAnimation(colorFilter);
            }
        }
    }

    @Override
    public String getName() {
        return shapeName;
    }
}
