// Stand-in for the vector-animation renderer's value-callback property keys (compared by identity).
package animation;

import android.graphics.ColorFilter;

public final class PropertyKeys {
    public static final Integer COLOR = 1;
    public static final Integer OPACITY = 4;
    public static final Float STROKE_WIDTH = 2f;
    public static final ColorFilter COLOR_FILTER = new ColorFilter();
}
