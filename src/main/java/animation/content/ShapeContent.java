package animation.content;

import model.ShapeData;

/**
 * Content that modifies the shapes after it before they become paths.
 */
public interface ShapeContent extends Content {
    /**
     * Returns the shape data to use in place of the one given.
     */
    ShapeData applyRoundedCorners(ShapeData shapeData);
}
