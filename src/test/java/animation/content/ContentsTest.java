/*
 * Robolectric tests for the shape contents: rounded corners rewrite a square's curves, a fill
 * builds and caches its path from trims and modifiers, and a solid stroke takes its colour and
 * colour filter from keyframes or value callbacks. Each test gets a fresh drawable and layer,
 * since JUnit builds a new instance per test, and the layer's progress drives the animated values.
 */
package animation.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import animation.AnimatedDrawable;
import animation.PropertyKeys;
import animation.ValueCallback;
import curve.CubicCurveData;
import keyframe.Keyframe;
import layer.BaseLayer;
import model.AnimatableColorValue;
import model.AnimatableFloatValue;
import model.AnimatableIntegerValue;
import model.AnimatableShapeValue;
import model.CornerRadiusData;
import model.FillData;
import model.LineCapType;
import model.LineJoinType;
import model.ShapeData;
import model.ShapeTrimPath;
import model.StrokeData;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentsTest {
    private final AnimatedDrawable drawable = new AnimatedDrawable();
    private final BaseLayer layer = new BaseLayer();
    private int invalidations;

    /**
     * Wraps a single constant keyframe, so the value is v at every progress.
     */
    private static AnimatableFloatValue value(float v) {
        return new AnimatableFloatValue(List.of(new Keyframe<>(v)));
    }

    /** Closed square (0,0) (100,0) (100,100) (0,100) of straight segments. */
    private static ShapeData square() {
        float[][] corners = {{0, 0}, {100, 0}, {100, 100}, {0, 100}};
        List<CubicCurveData> curves = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            CubicCurveData c = new CubicCurveData();
            float[] from = corners[i], to = corners[(i + 1) % 4];
            c.vertex.set(from[0], from[1]);
            // In this curve layout vertex, controlPointIn and controlPointOut act as first handle,
            // second handle and end point, so a straight edge puts the first at its start and the
            // other two at its end.
            c.controlPointIn.set(to[0], to[1]);
            c.controlPointOut.set(to[0], to[1]);
            curves.add(c);
        }
        return new ShapeData(new PointF(0, 0), true, curves);
    }

    private static void assertPoint(float x, float y, PointF p) {
        assertEquals(x, p.x, 1e-3f);
        assertEquals(y, p.y, 1e-3f);
    }

    private TrimPathContent trim(ShapeTrimPath.MergeMode mode) {
        // A trim over the full 0 to 100 range with offset 0; only the merge mode differs between
        // calls.
        return new TrimPathContent(layer, new ShapeTrimPath(mode, value(0), value(100), value(0), false));
    }

    private void countInvalidations() {
        // Replaces the drawable's callback so each invalidateDrawable call bumps invalidations; it
        // must be set before the change being counted.
        drawable.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                invalidations++;
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        });
    }

    @Test
    public void roundedCornersTurnEachSharpCornerIntoAnArc() {
        RoundedCornersContent rounded = new RoundedCornersContent(drawable, layer, new CornerRadiusData(value(10)));
        ShapeData out = rounded.applyRoundedCorners(square());

        // Radius 10 splits each of the 4 corners into an arc plus the straight edge after it,
        // giving 8 curves; the path now starts 10 up from corner (0,0), at (0,10).
        assertEquals(8, out.vertices.size());
        assertTrue(out.closed);
        assertPoint(0, 10, out.initialPoint);
        CubicCurveData arc = out.vertices.get(0);
        // The first arc ends at (10,0), and its handles lie 5.519 toward the corner from each end,
        // at (0,4.481) and (4.481,0).
        assertPoint(0, 10 - 5.519f, arc.vertex);
        assertPoint(10 - 5.519f, 0, arc.controlPointIn);
        assertPoint(10, 0, arc.controlPointOut);
        // The top edge then ends at (90,0), 10 before the next corner.
        assertPoint(90, 0, out.vertices.get(1).controlPointOut);
        // A second call returns the very same output object, not a new one.
        assertSame(out, rounded.applyRoundedCorners(square()));
    }

    @Test
    public void roundedCornersLeaveZeroRadiusAndTwoPointShapesAlone() {
        ShapeData shape = square();
        assertSame(shape, new RoundedCornersContent(drawable, layer, new CornerRadiusData(value(0))).applyRoundedCorners(shape));
        ShapeData line = new ShapeData(new PointF(), false, new ArrayList<>(shape.vertices.subList(0, 2)));
        assertSame(line, new RoundedCornersContent(drawable, layer, new CornerRadiusData(value(10))).applyRoundedCorners(line));
        // wrapIndex wraps an index into 0..size-1 from both sides: -1 becomes 4 and 7 becomes 2
        // for size 5.
        assertEquals(4, RoundedCornersContent.wrapIndex(-1, 5));
        assertEquals(2, RoundedCornersContent.wrapIndex(7, 5));
    }

    @Test
    public void fillPathTakesModifiersAndSimultaneousTrimsAndIsCachedUntilAChange() {
        FillContent fill = new FillContent(drawable, layer, new FillData(new AnimatableShapeValue(List.of(new Keyframe<>(square()))), false));
        TrimPathContent simultaneous = trim(ShapeTrimPath.MergeMode.SIMULTANEOUSLY);
        RoundedCornersContent rounded = new RoundedCornersContent(drawable, layer, new CornerRadiusData(value(10)));
        // Only the trim merged simultaneously is kept as a trim of this fill; the individual trim
        // is left out and the rounded corners become a path modifier.
        fill.setContents(List.of(simultaneous, trim(ShapeTrimPath.MergeMode.INDIVIDUALLY), rounded), List.of());

        assertEquals(List.of(simultaneous), fill.trimPaths.trimPathContents);
        assertEquals(List.of(rounded), fill.pathAnimation.shapeContents);
        RectF bounds = new RectF();
        fill.getPath().computeBounds(bounds, true);
        // Rounding and a full-range trim keep the path inside the square, so its bounds stay 0 to
        // 100.
        assertEquals(new RectF(0, 0, 100, 100), bounds);
        // getPath hands back the cached path field and marks it valid until something changes.
        assertSame(fill.path, fill.getPath());
        assertTrue(fill.pathValid);

        countInvalidations();
        // Moving the layer's progress clears the cache flag and asks the drawable to redraw.
        layer.setProgress(0.5f);
        assertFalse(fill.pathValid);
        assertTrue(invalidations > 0);
    }

    @Test
    public void hiddenFillGivesAnEmptyPathAndNoKeyframesGiveNone() {
        FillContent hidden = new FillContent(drawable, layer, new FillData(new AnimatableShapeValue(List.of(new Keyframe<>(square()))), true));
        assertTrue(hidden.getPath().isEmpty());
        // A hidden fill still counts as valid: its empty path is cached like any other.
        assertTrue(hidden.pathValid);

        FillContent empty = new FillContent(drawable, layer, new FillData(new AnimatableShapeValue(List.of()), false));
        assertTrue(empty.getPath().isEmpty());
        // With no keyframes there is no shape to add, so the empty path is not marked valid and no
        // modifier list is made.
        assertFalse(empty.pathValid);
        assertNull(empty.pathAnimation.shapeContents);
    }

    private SolidStrokeContent stroke(boolean hidden) {
        // The colour animates from black to white across progress 0 to 1, and the width is a
        // constant 2.
        AnimatableColorValue color = new AnimatableColorValue(List.of(new Keyframe<>(Color.BLACK, Color.WHITE, 0f, 1f)));
        AnimatableIntegerValue opacity = new AnimatableIntegerValue(List.of(new Keyframe<>(100)));
        StrokeData data = new StrokeData("outline", hidden, color, opacity, value(2), List.of(), null,
                LineCapType.ROUND, LineJoinType.MITER, 4f);
        return new SolidStrokeContent(drawable, layer, data);
    }

    @Test
    public void strokeDrawsItsAnimatedColourUnlessACallbackGivesOne() {
        SolidStrokeContent stroke = stroke(false);
        layer.setProgress(0.5f);
        stroke.draw(new Canvas(), new Matrix(), 255);
        // Halfway between 0 and 255 is 127.5, which the paint holds as 128 in each channel.
        assertEquals(Color.rgb(128, 128, 128), stroke.paint.getColor());
        assertEquals("outline", stroke.getName());

        stroke.addValueCallback(new ValueCallback<>(Color.RED), PropertyKeys.COLOR);
        stroke.draw(new Canvas(), new Matrix(), 255);
        // A COLOR callback overrides the keyframes on the next draw.
        assertEquals(Color.RED, stroke.paint.getColor());

        SolidStrokeContent hidden = stroke(true);
        int unset = hidden.paint.getColor();
        hidden.draw(new Canvas(), new Matrix(), 255);
        // Drawing a hidden stroke leaves its paint colour as it was.
        assertEquals(unset, hidden.paint.getColor());
    }

    @Test
    public void colourFilterCallbackIsReplacedAndClearedOnTheLayer() {
        SolidStrokeContent stroke = stroke(false);
        ColorFilter filter = new ColorFilter();
        stroke.addValueCallback(new ValueCallback<>(filter), PropertyKeys.COLOR_FILTER);
        stroke.draw(new Canvas(), new Matrix(), 255);
        assertSame(filter, stroke.paint.getColorFilter());
        // The callback is held as an animation registered on the layer as well as applied to the
        // paint.
        assertTrue(layer.animations.contains(stroke.colorFilter));

        // Kept so the removal can be checked after the field is cleared.
        Object first = stroke.colorFilter;
        stroke.addValueCallback(null, PropertyKeys.COLOR_FILTER);
        assertNull(stroke.colorFilter);
        assertFalse(layer.animations.contains(first));
    }

    @Test
    public void roundedCornersLeaveTheEndsOfAnOpenShapeSharp() {
        ShapeData open = square();
        open.closed = false;
        ShapeData out = new RoundedCornersContent(drawable, layer, new CornerRadiusData(value(10))).applyRoundedCorners(open);

        // The start and the end are kept as they are; only the two corners between them are rounded.
        assertEquals(6, out.vertices.size());
        assertFalse(out.closed);
        assertPoint(0, 0, out.initialPoint);
        assertPoint(0, 0, out.vertices.get(0).vertex);
        assertPoint(0, 100, out.vertices.get(5).vertex);
    }
}
