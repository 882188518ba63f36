// Stand-in for the vector-animation renderer's stroke cap type.
package model;

import android.graphics.Paint;

public enum LineCapType {
    BUTT,
    ROUND,
    SQUARE;

    public Paint.Cap toPaintCap() {
        return Paint.Cap.valueOf(name());
    }
}
