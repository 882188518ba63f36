/*
 * Holds one stroke Paint and the keyframe animations for opacity, width, dash lengths and an
 * optional dash offset. These are registered with the layer and listened to, so any change in
 * value invalidates the drawable. setContents collects the PathContent items that come after this
 * one. draw then merges their paths under the parent matrix and strokes them with values read at
 * that moment, so setContents must run first or nothing is stroked. addValueCallback lets opacity
 * and width be driven from outside.
 */
package animation.content;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import animation.AnimatedDrawable;
import animation.PropertyKeys;
import animation.ValueCallback;
import keyframe.BaseKeyframeAnimation;
import layer.BaseLayer;
import model.AnimatableFloatValue;
import model.AnimatableIntegerValue;

/**
 * Strokes the paths that come after it, with animated opacity, width and dashes; subclasses set
 * the paint's colour.
 */
public abstract class BaseStrokeContent implements Content, BaseKeyframeAnimation.AnimationListener {
    /**
     * Cap, join and miter are fixed here, while alpha, width and dash effect are set again on
     * every draw.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final AnimatedDrawable drawable;
    /**
     * Filled only by setContents, and each call appends to it.
     */
    public final List<PathContent> paths = new ArrayList<>();
    public final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;
    public final BaseKeyframeAnimation<Float, Float> widthAnimation;
    public final List<BaseKeyframeAnimation<Float, Float>> dashAnimations = new ArrayList<>();
    public final BaseKeyframeAnimation<Float, Float> dashOffsetAnimation;

    public BaseStrokeContent(AnimatedDrawable drawable, BaseLayer layer, Paint.Cap cap,
            Paint.Join join, float miterLimit, AnimatableIntegerValue opacity,
            AnimatableFloatValue width, List<AnimatableFloatValue> dashPattern,
            AnimatableFloatValue dashOffset) {
        this.drawable = drawable;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
        paint.setStrokeMiter(miterLimit);
        opacityAnimation = opacity.createAnimation();
        widthAnimation = width.createAnimation();
        // The offset is optional, and without it draw uses a dash phase of 0.
        dashOffsetAnimation = dashOffset == null ? null : dashOffset.createAnimation();
        for (AnimatableFloatValue dash : dashPattern) {
            dashAnimations.add(dash.createAnimation());
        }
        // Gathering all the animations lets each one be registered and listened to in one loop. A
        // null offset is still passed to addAnimation but gets no listener.
        List<BaseKeyframeAnimation<?, ?>> all = new ArrayList<>(dashAnimations);
        all.add(opacityAnimation);
        all.add(widthAnimation);
        all.add(dashOffsetAnimation);
        for (BaseKeyframeAnimation<?, ?> animation : all) {
            layer.addAnimation(animation);
            if (animation != null) {
                animation.addUpdateListener(this);
            }
        }
    }

    @Override
    public void onValueChanged() {
        // Any animated value change schedules a redraw.
        drawable.invalidateSelf();
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        for (Content content : contentsAfter) {
            // Only path-producing contents after this one are stroked, and earlier contents are
            // ignored.
            if (content instanceof PathContent) {
                paths.add((PathContent) content);
            }
        }
    }

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Opacity is a 0–100 percentage applied to the parent's 0–255 alpha and clamped. For
        // example, parentAlpha 200 at opacity 50 gives round(100) = 100.
        paint.setAlpha(Math.max(0, Math.min(255,
                Math.round(parentAlpha * opacityAnimation.getValue() / 100f))));
        // mapRadius(1) gives the matrix's scale of a unit length, so the stroke follows the
        // layer's scaling. For example, width 4 under a 2x scale draws 8 px wide.
        paint.setStrokeWidth(widthAnimation.getValue() * parentMatrix.mapRadius(1f));
        if (!dashAnimations.isEmpty()) {
            float[] intervals = new float[dashAnimations.size()];
            for (int i = 0; i < intervals.length; i++) {
                intervals[i] = dashAnimations.get(i).getValue();
            }
            if (intervals.length % 2 == 1) {
                // An odd pattern repeats once so that dashes and gaps alternate.
                float[] doubled = java.util.Arrays.copyOf(intervals, intervals.length * 2);
                System.arraycopy(intervals, 0, doubled, intervals.length, intervals.length);
                intervals = doubled;
            }
            float phase = dashOffsetAnimation == null ? 0f : dashOffsetAnimation.getValue();
            // A new effect is built on each draw so the dashes use the current animated values.
            paint.setPathEffect(new DashPathEffect(intervals, phase));
        }
        Path path = new Path();
        for (PathContent content : paths) {
            // addPath maps each sub-path into the parent's space, so all of them are stroked by
            // one drawPath call with the same paint.
            path.addPath(content.getPath(), parentMatrix);
        }
        canvas.drawPath(path, paint);
    }

    /** Opacity and stroke width take their value from callback; other keys are the subclass's. */
    public void addValueCallback(ValueCallback callback, Object property) {
        // Keys are compared by identity, so only the PropertyKeys constants match, and any other
        // key does nothing here.
        if (property == PropertyKeys.OPACITY) {
            opacityAnimation.setValueCallback(callback);
        } else if (property == PropertyKeys.STROKE_WIDTH) {
            widthAnimation.setValueCallback(callback);
        }
    }
}
