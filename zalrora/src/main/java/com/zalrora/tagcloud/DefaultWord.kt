/*
 * Builds a word's text outline once, centered horizontally, scaled by size and optionally turned a
 * quarter turn, then wraps it in hierarchical boxes for collision tests. Placing the word moves
 * only the stored location and the boxes, and shapeForLayout applies that offset to a fresh copy
 * on each read. Two words collide when their box trees overlap down to leaf level.
 */
package com.zalrora.tagcloud

import javafx.scene.text.Font
import org.jallarex.font.deriveFontSize
import org.jallarex.geom.AffineTransform
import org.jallarex.geom.Shape
import org.jallarex.geom.TextShape
import kotlin.math.PI

class DefaultWord<N>(
    textShapeFactory: TextShapeFactory,
    val text: String,
    val size: Double,
    override val treeMapNode: N,
    orientation: Orientation,
    nSubdivisions: Int,
    font: Font
) : Word<N> {

    private val location = Point2d()
    private val normedAndCenteredShape: TextShape
    private val hierarchicalBoundingBoxes: HierarchicalBoundingBoxes

    init {
        // Rendering at 40 makes size a scale factor on that base: size 0.5 gives an outline like a
        // 20-point rendering.
        val font = font.deriveFontSize(40.0)
        var shape: Shape = textShapeFactory.createTextShape(text, font)
        // Center text shape horizontally and shift it down by its height
        val renderSizeBounds = shape.bounds2D
        shape = (shape as TextShape).createTransformedShape(
            AffineTransform.getTranslateInstance(-renderSizeBounds.width / 2, renderSizeBounds.height / 2)
        )
        // Norm size
        shape =
            (shape as TextShape).createTransformedShape(AffineTransform.getScaleInstance(size, size)) as TextShape
        // Rotate if vertical orientation was specified
        if (orientation == Orientation.Vertical) {
            shape = shape.createTransformedShape(AffineTransform.getRotateInstance(PI / 2)) as TextShape
        }
        normedAndCenteredShape = shape
        // The 1.25 factor widens the top box by a quarter of the longer side, so a 50 by 15
        // outline gets a 62.5 by 27.5 box and words keep a margin between them.
        hierarchicalBoundingBoxes =
            HierarchicalBoundingBoxes(normedAndCenteredShape, nSubdivisions, 1.25)
    }

    /**
     * otherWord must be a DefaultWord, because a null or any other Word type makes the cast throw.
     */
    override fun intersects(otherWord: Word<N>?) =
        hierarchicalBoundingBoxes.intersects((otherWord as DefaultWord<N>).hierarchicalBoundingBoxes)

    /**
     * Comparison is done solely based on the size
     */
    override fun compareTo(anotherWord: Word<N>) = size.compareTo((anotherWord as DefaultWord<N>).size)

    /**
     * @param xPos x coordinate of the new location
     * @param yPos y coordinate of the new location
     */
    fun setLocation(xPos: Double, yPos: Double) {
        location.set(xPos, yPos)
        // The boxes move from their original positions, so each call sets an absolute place
        // instead of adding to the last one.
        hierarchicalBoundingBoxes.setTranslation(xPos, yPos)
    }

    override val shapeForLayout: TextShape
        get() = normedAndCenteredShape.createTransformedShape(
            AffineTransform.getTranslateInstance(location.getX(), location.getY())
        ) as TextShape

    override fun setLocation(position: Point2d?) {
        setLocation(position!!.getX(), position.getY())
    }

    override fun toString(): String {
        return "Word{" +
                "text='" + text + '\''.toString() +
                ", size=" + size +
                ", child=" + treeMapNode +
                ", location=" + location +
                ", normedAndCenteredShape=" + normedAndCenteredShape +
                ", hierarchicalBoundingBoxes=" + hierarchicalBoundingBoxes +
                '}'.toString()
    }
}
