package animation.content;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;
import java.util.List;

/**
 * The simultaneous trims of a path, applied one after the other, last added first.
 */
public final class TrimPaths {
    public final List<TrimPathContent> trimPathContents = new ArrayList<>();

    public void apply(Path path) {
        for (int i = trimPathContents.size() - 1; i >= 0; i--) {
            TrimPathContent trim = trimPathContents.get(i);
            if (!trim.hidden) {
                // Start and end are percents and offset is degrees. For example, 25, 75 and 90
                // become 0.25, 0.75 and 0.25.
                trim(path, trim.start.getValue() / 100f, trim.end.getValue() / 100f,
                        trim.offset.getValue() / 360f);
            }
        }
    }

    /**
     * Keeps the part of path from start to end (fractions of its length), both moved by offset;
     * a span that runs past either end wraps around.
     */
    private static void trim(Path path, float start, float end, float offset) {
        // A span of about the whole length leaves the path as it is.
        if (Math.abs(end - start - 1) < .01f) {
            return;
        }
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        if (length < 1f) {
            return;
        }
        float from = (Math.min(start, end) + offset) * length;
        float to = (Math.max(start, end) + offset) * length;
        if (from == to) {
            path.reset();
            return;
        }
        // This moves from into [0, length). For example, with length 100, 130..180 becomes 30..80.
        float shift = (float) Math.floor(from / length) * length;
        from -= shift;
        to -= shift;
        Path trimmed = new Path();
        measure.getSegment(from, Math.min(to, length), trimmed, true);
        // A span past the end wraps to the path's start.
        if (to > length) {
            measure.getSegment(0, to - length, trimmed, true);
        }
        path.set(trimmed);
    }
}
