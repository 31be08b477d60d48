package com.zalrora

import javafx.scene.paint.Color
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape

/**
 * Base class for the nodes of a tree map: a leaf holds one row, a parent holds the nodes grouped
 * under one value. The layout and coloring passes of the model write the size, shape and color
 * kept here.
 *
 * @param Row the row.
 * @param Column the column.
 */
abstract class AbstractTreeMapNode<Row, Column>(val model: TreeMapModel<AbstractTreeMapNode<Row, Column>, Row, Column>) :
    MutableTreeMapNode<Column> {

    /**
     * Set by the parent when this node is added to it; null for a root.
     */
    var parent: AbstractTreeMapNode<Row, Column>? = null

    /**
     * The row of a leaf. A parent holds no row of its own.
     */
    abstract val row: Row

    /**
     * The value that names the node: the row of a leaf, the grouped value of a parent.
     */
    abstract val nodeName: Any?

    override var size: Double = 0.0

    override var color: Color? = null

    override var shape: Shape? = null

    override var nestedShape: Shape? = null

    /**
     * The bounds of the shape, or null before the node is laid out.
     */
    override val bounds: Rectangle2D?
        get() = shape?.bounds2D

    /**
     * The number of ancestors: 0 for a root, 1 for its children.
     */
    override val level: Int
        get() {
            // Walks the parent links on every read, so the cost grows with depth and the links
            // must not form a cycle.
            var level = 0
            var node = parent
            while (node != null) {
                level++
                node = node.parent
            }
            return level
        }

    protected val self: AbstractTreeMapNode<Row, Column>
        get() = this

    abstract fun getChildCount(): Int

    abstract fun getChildren(): Iterable<AbstractTreeMapNode<Row, Column>>

    abstract fun getChildrenOfTypeParent(): Iterable<AbstractTreeMapNode<Row, Column>>

    abstract fun add(child: AbstractTreeMapNode<Row, Column>)

    /**
     * Returns the child named name, or null.
     */
    abstract fun findChild(name: Any?): AbstractTreeMapNode<Row, Column>?

    /**
     * Maps a value of the column to 0..1 between the column's minimum and maximum, e.g. 15 in
     * 10..30 gives 0.25. Null when the column has no numeric range.
     */
    protected fun worldToNormalized(value: Number, column: Column?): Double? {
        val min = model.getNumericMin(column)
        val max = model.getNumericMax(column)
        // Equal minimum and maximum give a zero divisor: NaN for the minimum itself, infinity for
        // any other value.
        return if (min != null && max != null) {
            (value.toDouble() - min) / (max - min)
        } else {
            null
        }
    }

    /**
     * The inverse of worldToNormalized: 0.25 in 10..30 gives 15.
     */
    protected fun normalizedToWorld(value: Double, column: Column?): Double? {
        val min = model.getNumericMin(column)
        val max = model.getNumericMax(column)
        return if (min != null && max != null) {
            // Values outside 0..1 land outside the range, e.g. 1.5 in 10..30 gives 40.
            min + value * (max - min)
        } else {
            null
        }
    }

    override fun toString(): String {
        // Prints "null" for a node whose name is null.
        return nodeName.toString()
    }
}
