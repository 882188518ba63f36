package animation.content;

import java.util.List;

/**
 * A piece of a shape layer's contents; each gets the contents before and after it once they are
 * all built.
 */
public interface Content {
    void setContents(List<Content> contentsBefore, List<Content> contentsAfter);

    /**
     * Contents without a name return null.
     */
    default String getName() {
        return null;
    }
}
