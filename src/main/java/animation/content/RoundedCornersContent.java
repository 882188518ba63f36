/*
 * Replaces each sharp corner of a shape with a short cubic curve whose size follows an animated
 * radius, and keeps vertices that already have control points as they are. applyRoundedCorners
 * first counts output points, two per sharp corner and one per other vertex. It then reuses or
 * reallocates cachedShape at that size and fills it in a second pass over the same vertices, in
 * the same order. Because cachedShape is reused, a returned ShapeData is overwritten by the next
 * call that needs the same point count. A change in the radius only asks the drawable to redraw.
 */
package animation.content;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import animation.AnimatedDrawable;
import curve.CubicCurveData;
import keyframe.BaseKeyframeAnimation;
import layer.BaseLayer;
import model.CornerRadiusData;
import model.ShapeData;

public final class RoundedCornersContent implements ShapeContent, BaseKeyframeAnimation.AnimationListener {
    public final AnimatedDrawable drawable;
    public final BaseKeyframeAnimation<Float, Float> radius;
    /**
     * Output buffer kept across calls; it is rebuilt only when the number of output points
     * changes.
     */
    public ShapeData cachedShape;

    public RoundedCornersContent(AnimatedDrawable drawable, BaseLayer layer, CornerRadiusData data) {
        this.drawable = drawable;
        radius = data.cornerRadius.createAnimation();
        layer.addAnimation(radius);
        radius.addUpdateListener(this);

    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // No op.
    }

    @Override
    public void onValueChanged() {
        drawable.invalidateSelf();
    }

    /**
     * Maps any index, negatives included, into 0..size-1: wrapIndex(-1, 5) is ((-1 % 5) + 5) % 5 =
     * 4. size must not be zero.
     */
    public static int wrapIndex(int index, int size) {
        return ((index % size) + size) % size;
    }

    /**
     * Add rounded corners to shapeData.
     *
     * @param shapeData the shape data
     * @return the modified shape data with rounded corners
     */
    @Override
    public ShapeData applyRoundedCorners(ShapeData shapeData) {
        List<CubicCurveData> shapeVertices = shapeData.vertices;
        if (shapeVertices.size() <= 2) {
            // Not enough points for rounded corners
            return shapeData;
        }
        float cornerRadius = radius.getValue();
        if (cornerRadius == 0) {
            // No rounded corners
            return shapeData;
        }

        List<CubicCurveData> vertices = shapeData.vertices;
        boolean isClosed = shapeData.closed;
        int pointsCount = 0;

        // This pass only sums, so its direction has no effect on the count.
        for (int i = vertices.size() - 1; i >= 0; i--) {
            CubicCurveData currentData = vertices.get(i);
            CubicCurveData previousData = vertices.get(wrapIndex(i - 1, vertices.size()));

            // The first vertex of an open shape has no incoming segment, so the initial point
            // stands in for both of its control points.
            PointF cp2 = (i == 0 && !isClosed) ? shapeData.initialPoint : previousData.controlPointOut;
            PointF cp1 = (i == 0 && !isClosed) ? cp2 : previousData.controlPointIn;
            PointF vertex = currentData.vertex;
            // The two end vertices of an open shape are never rounded.
            boolean shouldBeCurve = !shapeData.closed && (i == 0 || i == vertices.size() - 1);
            // A corner is sharp when both control points of the segment ending at this vertex lie
            // on the vertex itself.
            if (cp1.equals(cp2) && vertex.equals(cp2) && !shouldBeCurve) {
                // A sharp corner gets rounded, which takes two points: one on each side of it.
                pointsCount += 2;
            } else {
                // A point that already has curve control points is kept as one point.
                pointsCount++;
            }
        }

        ShapeData newShapeData = cachedShape;
        // With an unchanged count the earlier buffer's points are overwritten in place instead of
        // allocated again.
        if (newShapeData == null || newShapeData.vertices.size() != pointsCount) {
            // Initialize the new shape data.
            List<CubicCurveData> newVertices = new ArrayList<>(pointsCount);
            for (int i = 0; i < pointsCount; i++) {
                newVertices.add(new CubicCurveData());
            }
            newShapeData = new ShapeData(new PointF(), false, newVertices);
            cachedShape = newShapeData;
        }

        // A reused buffer may carry a different closed flag, so it is set on every call.
        newShapeData.closed = isClosed;

        PointF newInitialPoint = shapeData.initialPoint;
        newShapeData.moveTo(newInitialPoint.x, newInitialPoint.y);

        List<CubicCurveData> newVertices = newShapeData.vertices;
        int newVerticesIndex = 0;
        for (int i = 0; i < shapeVertices.size(); i++) {
            CubicCurveData currentData = shapeVertices.get(i);
            CubicCurveData previousData = shapeVertices.get(wrapIndex(i - 1, shapeVertices.size()));
            // The out point two vertices back is used as the point before the corner; for i = 0 it
            // wraps to index size - 2.
            CubicCurveData previousPreviousData = shapeVertices.get(wrapIndex(i - 2, shapeVertices.size()));

            PointF cp2 = (i == 0 && !isClosed) ? shapeData.initialPoint : previousData.controlPointOut;
            PointF cp1 = (i == 0 && !isClosed) ? cp2 : previousData.controlPointIn;
            PointF vertex = currentData.vertex;
            PointF pp2 = previousPreviousData.controlPointOut;
            boolean shouldBeCurve = !shapeData.closed && (i == 0 || i == shapeVertices.size() - 1);
            if (cp1.equals(cp2) && vertex.equals(cp2) && !shouldBeCurve) {
                // A sharp corner: replace it with a curve between a point before it and a point after it.
                float offsetX = cp2.x - pp2.x;
                float offsetY = cp2.y - pp2.y;
                float nextOffsetX = currentData.controlPointOut.x - cp2.x;
                float nextOffsetY = currentData.controlPointOut.y - cp2.y;
                float previousPointDistance = (float) Math.hypot(offsetX, offsetY);
                float nextPointDistance = (float) Math.hypot(nextOffsetX, nextOffsetY);
                // Example: radius 10 with the previous point 40 away gives 0.25, so the curve
                // starts a quarter of the way along that edge. A radius of 30 caps at 0.5, so two
                // rounded corners on one edge meet at its middle instead of overlapping. A zero
                // distance divides to infinity, which also caps at 0.5.
                float previousRoundedCornerProgressPercentage =
                        Math.min(cornerRadius / previousPointDistance, .5f);
                float currentRoundedCornerProgressPercentage =
                        Math.min(cornerRadius / nextPointDistance, .5f);
                // newPrev lies on the line from the corner toward the point before it at that
                // fraction: corner (0,0), previous point (40,0) and fraction 0.25 give (10,0).
                float newPrevX = (pp2.x - cp2.x) * previousRoundedCornerProgressPercentage + cp2.x;
                float newPrevY = (pp2.y - cp2.y) * previousRoundedCornerProgressPercentage + cp2.y;
                float newNextX = (currentData.controlPointOut.x - cp2.x)
                        * currentRoundedCornerProgressPercentage + cp2.x;
                float newNextY = (currentData.controlPointOut.y - cp2.y)
                        * currentRoundedCornerProgressPercentage + cp2.y;

                // 0.5519 is the control point factor that approximates a circular arc with a cubic curve.
                float cp3X = newPrevX - 0.5519f * (newPrevX - cp2.x);
                float cp3Y = newPrevY - 0.5519f * (newPrevY - cp2.y);
                float cp1X = newNextX - 0.5519f * (newNextX - cp2.x);
                float cp1Y = newNextY - 0.5519f * (newNextY - cp2.y);

                // At the first new vertex, the previous one wraps around to the last.
                int prevDataIndex = wrapIndex(newVerticesIndex - 1, newVertices.size());
                CubicCurveData previousRoundedCurveData = newVertices.get(prevDataIndex);
                CubicCurveData roundedCurveData = newVertices.get(newVerticesIndex);
                // Pinning both control points of the previous output slot to newPrev makes the
                // segment into the curve run straight.
                previousRoundedCurveData.controlPointIn.set(newPrevX, newPrevY);
                previousRoundedCurveData.controlPointOut.set(newPrevX, newPrevY);
                // Only closed shapes get here with i = 0, since an open shape's first vertex is
                // never rounded; the path then starts at the curve's start rather than at the
                // removed corner.
                if (i == 0) {
                    newShapeData.moveTo(newPrevX, newPrevY);
                }

                roundedCurveData.vertex.set(cp3X, cp3Y);

                // A sharp corner fills two output slots; this step and the one at the end of the
                // loop move past both.
                newVerticesIndex++;
                // The next slot gets the curve's end point as its vertex; its control points are
                // written when the following input vertex updates its previous slot.
                CubicCurveData nextRoundedCurveData = newVertices.get(newVerticesIndex);
                roundedCurveData.controlPointIn.set(cp1X, cp1Y);
                roundedCurveData.controlPointOut.set(newNextX, newNextY);
                nextRoundedCurveData.vertex.set(newNextX, newNextY);
            } else {
                // A vertex that is not a sharp corner fills one slot: the previous slot takes the
                // incoming control points and this slot takes the vertex.
                int prevDataIndex = wrapIndex(newVerticesIndex - 1, newVertices.size());
                CubicCurveData previousRoundedCurveData = newVertices.get(prevDataIndex);
                CubicCurveData roundedCurveData = newVertices.get(newVerticesIndex);
                previousRoundedCurveData.controlPointIn.set(previousData.controlPointIn.x, previousData.controlPointIn.y);
                previousRoundedCurveData.controlPointOut.set(previousData.controlPointOut.x, previousData.controlPointOut.y);
                roundedCurveData.vertex.set(vertex.x, vertex.y);
            }

            newVerticesIndex++;
        }

        return newShapeData;
    }
}
