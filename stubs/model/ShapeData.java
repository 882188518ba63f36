// Stand-in for the vector-animation renderer's shape: an initial point and cubic segments.
package model;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import curve.CubicCurveData;

public final class ShapeData {
    public final List<CubicCurveData> vertices;
    public final PointF initialPoint;
    public boolean closed;

    public ShapeData(PointF initialPoint, boolean closed, List<CubicCurveData> vertices) {
        this.initialPoint = initialPoint;
        this.closed = closed;
        this.vertices = vertices;
    }

    public void moveTo(float x, float y) {
        initialPoint.set(x, y);
    }

    /** Each point moved from a toward b by t; a itself when b is missing or differs in size. */
    public static ShapeData interpolateBetween(ShapeData a, ShapeData b, float t) {
        // Unequal vertex counts return a unchanged here; the library instead interpolates as many
        // vertices as both shapes share.
        if (b == null || b == a || b.vertices.size() != a.vertices.size()) {
            return a;
        }
        List<CubicCurveData> vertices = new ArrayList<>();
        for (int i = 0; i < a.vertices.size(); i++) {
            CubicCurveData from = a.vertices.get(i);
            CubicCurveData to = b.vertices.get(i);
            CubicCurveData curve = new CubicCurveData();
            lerp(curve.vertex, from.vertex, to.vertex, t);
            lerp(curve.controlPointIn, from.controlPointIn, to.controlPointIn, t);
            lerp(curve.controlPointOut, from.controlPointOut, to.controlPointOut, t);
            vertices.add(curve);
        }
        PointF initial = new PointF();
        lerp(initial, a.initialPoint, b.initialPoint, t);
        return new ShapeData(initial, a.closed || b.closed, vertices);
    }

    private static void lerp(PointF out, PointF from, PointF to, float t) {
        out.set(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
    }

    public void toPath(Path out) {
        out.moveTo(initialPoint.x, initialPoint.y);
        for (CubicCurveData c : vertices) {
            // Path.cubicTo takes two control points and then the end point, so each segment ends
            // at controlPointOut.
            out.cubicTo(c.vertex.x, c.vertex.y, c.controlPointIn.x, c.controlPointIn.y,
                    c.controlPointOut.x, c.controlPointOut.y);
        }
        if (closed) {
            out.close();
        }
    }
}
