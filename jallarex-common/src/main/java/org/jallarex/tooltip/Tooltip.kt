package org.jallarex.tooltip

import com.macrofocus.common.geom.Dimension
import org.jallarex.geom.Point
import org.jallarex.graphics.IGraphics

/**
 * The content of a popup.
 *
 * If the component wants to paint the detail then [paint] will be called with the given size.
 *
 */
interface Tooltip<Row> {

    /**
     * Returns the desired location.
     *
     * @return the desired location, or null.
     */
    fun getDesiredLocation(): Point?

    /**
     * Paints the tooltip within the given size.
     */
    fun paint(graphics: IGraphics, size: Dimension): Dimension

    /**
     * Computes the preferred size of the tooltip.
     */
    fun computePreferredSize(graphics: IGraphics): Dimension

}
