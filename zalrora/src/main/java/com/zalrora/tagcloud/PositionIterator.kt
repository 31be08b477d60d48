package com.zalrora.tagcloud

import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

class PositionIterator(outline: Shape) {
    /**
     * Returns the next position to place a text on.
     */
    fun getNextPosition(position: Point2d) {
        // Passing the end of the path starts the next, wider shell. Scale is updated before the
        // step size because the step fraction depends on the scaled path length.
        positionOnPath += relativeStepSize
        if (positionOnPath >= 1) {
            currentOutlineWidth += shellStep
            positionOnPath = 0.0
            updateScaleAndOfffset()
            updateRelativeStepSize()
        }
        // The point is written into position in outline coordinates, then mapped onto the current
        // shell.
        linearizedPathIterator.getPointOnPath(positionOnPath, position)
        position.scale(scale)
        position.add(offset)
    }

    /**
     * Resets the internal state of next position computation to start at the given outline width.
     */
    fun resetIterator(startOutlineWidth: Double) {
        // Each shell grows by half the start width: a start of 1.0 gives shells 1.0, 1.5, 2.0 and
        // so on.
        shellStep = startOutlineWidth / 2
        currentOutlineWidth = startOutlineWidth
        positionOnPath = 0.0
        absoluteStepSize = startOutlineWidth
        updateScaleAndOfffset()
        updateRelativeStepSize()
    }

    /**
     * Assuming absoluteStepSize is set to what we want and the current scale is correct, sets
     * relativeStepSize to the fraction of the path length we should move along each time we
     * take a step.
     */
    private fun updateRelativeStepSize() {
        val pathLength = linearizedPathIterator.outlineLength * scale
        val nSteps = pathLength / absoluteStepSize
        // This equals absoluteStepSize / pathLength. For example, a scaled length of 20 and a step
        // of 2 give 0.1, or ten positions per shell.
        relativeStepSize = 1 / nSteps
    }

    /**
     * Updates the scale and offset variables from the currentOutlineWidth,
     * for going around a shell of the shape.
     */
    private fun updateScaleAndOfffset() {
        // The bounds width maps onto currentOutlineWidth, and the offset centres the result on the
        // origin. With x=10, width=20 and a shell width of 4, the scale is 0.2 and the x-offset is
        // -4, so x spans -2..2.
        scale = currentOutlineWidth / outlineBounds.width
        offset.set(
            -currentOutlineWidth / 2 - outlineBounds.x * scale,
            -currentOutlineWidth / outlineBoundsAspect / 2 - outlineBounds.y * scale)
    }

    /**
     * This lasts only until the next shell, where updateRelativeStepSize recomputes the step.
     */
    fun doubleStepSize() {
        relativeStepSize *= 2
    }

    private val outlineBounds: Rectangle2D
    private val outlineBoundsAspect: Double

    // Outline to sample.
    private val linearizedPathIterator: LinearizedPathIterator

    // Offset and scale to the current shell of the outline.
    private val offset = Vector2d()
    private var scale = 0.0

    // The current width of the outline we are considering, and the increment we add
    // on every new shell.
    private var currentOutlineWidth = 0.0
    private var shellStep = 0.0

    // How far we want to move from one position to the next.
    private var absoluteStepSize = 0.0
    // The fraction of the path length of the current shell we
    // advance every time we take a step.
    private var relativeStepSize = 0.0

    // position on the path
    private var positionOnPath = 0.0

    init {
        outlineBounds = outline.bounds2D
        outlineBoundsAspect = outlineBounds.width / outlineBounds.height
        linearizedPathIterator = LinearizedPathIterator(outline)
        // State is valid from construction; callers can reset to another width.
        resetIterator(1.0)
    }
}
