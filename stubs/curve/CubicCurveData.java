// Stand-in for the vector-animation renderer's cubic segment: first control point, second control point, end point.
package curve;

import android.graphics.PointF;

public final class CubicCurveData {
    public final PointF vertex = new PointF();
    public final PointF controlPointIn = new PointF();
    public final PointF controlPointOut = new PointF();
}
