package animation.content;

import android.graphics.Path;

/**
 * Content that yields a path.
 */
public interface PathContent extends Content {
    /**
     * Read at every draw of a stroke that follows this content.
     */
    Path getPath();
}
