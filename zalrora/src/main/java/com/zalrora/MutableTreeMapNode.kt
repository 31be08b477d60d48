/*
 * Declares the node's size, summed size, color, shape and nested shape as writable properties.
 */
package com.zalrora

import javafx.scene.paint.Color
import org.jallarex.geom.Shape

interface MutableTreeMapNode<Column> : TreeMapNode<Column> {
    override var size: Double

    override var sumSize: Double

    override var color: Color?

    override var shape: Shape?

    override var nestedShape: Shape?
}
