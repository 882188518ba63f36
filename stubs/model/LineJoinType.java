// Stand-in for the vector-animation renderer's stroke join type.
package model;

import android.graphics.Paint;

public enum LineJoinType {
    MITER,
    ROUND,
    BEVEL;

    public Paint.Join toPaintJoin() {
        return Paint.Join.valueOf(name());
    }
}
