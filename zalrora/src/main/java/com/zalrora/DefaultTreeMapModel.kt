package com.zalrora

import com.zalrora.colormap.DataFrameColorMapFactory
import javafx.scene.paint.Color
import java.util.concurrent.ConcurrentHashMap
import org.jallarex.colormap.MutableColorMap
import org.jallarex.graphics.CPImage
import org.molap.dataframe.DataFrame
import kotlin.math.max
import kotlin.reflect.KClass

/**
 * Tree map model over the rows of a data frame: each row is a leaf, grouped under one parent per
 * value of each group-by column. The settings start from defaults picked from the columns.
 *
 * @param Row the row.
 * @param Column the column.
 */
open class DefaultTreeMapModel<Row, Column>(private val dataFrame: DataFrame<Row, Column, Any>) : AbstractTreeMapModel<Row, Column>() {

    /**
     * Minimum and maximum of each numeric column, computed on first use. The data frame does not
     * change under the model, so they stay valid.
     */
    private val numericRanges: MutableMap<Column?, Pair<Double?, Double?>> = ConcurrentHashMap()

    /**
     * Cushions and their shaded images depend on the layout and colors, so both are dropped
     * whenever an update changes either.
     */
    private val cushions: MutableMap<AbstractTreeMapNode<Row, Column>, Cushion> = ConcurrentHashMap()
    private val cushionImages: MutableMap<AbstractTreeMapNode<Row, Column>, CPImage> = ConcurrentHashMap()

    init {
        addListener(object : TreeMapListener {
            override fun treeMapChanged(event: TreeMapEvent) {
                if (event.isGroupByChanged() || event.isLayoutChanged() || event.isColorsChanged()) {
                    cushions.clear()
                    cushionImages.clear()
                }
            }

            override fun tableModelChanged() {
            }
        })
        initDefaults()
    }

    override val columnCount: Int
        get() = dataFrame.columnCount

    override fun getTreeMapColumn(index: Int): Column? {
        // An index outside 0 until columnCount gives null rather than an exception.
        return if (index in 0 until columnCount) dataFrame.getColumnKey(index) else null
    }

    override fun getTreeMapColumnByName(name: String): Column? {
        return dataFrame.getColumnKeyByName(name)
    }

    override fun getColumnName(column: Column): String? {
        return dataFrame.getColumnName(column)
    }

    override fun getColumnClass(column: Column?): KClass<*>? {
        return if (column != null) dataFrame.getColumnClass(column) else null
    }

    override fun isEveryValueUnique(column: Column): Boolean {
        // Nulls count as values, so two null cells make the column not unique. An empty data frame
        // counts as unique.
        val values = HashSet<Any?>()
        for (row in dataFrame.rows()) {
            if (!values.add(dataFrame.getValueAt(row, column))) {
                return false
            }
        }
        return true
    }

    override fun getNumericMin(column: Column?): Double? {
        return getNumericRange(column).first
    }

    override fun getNumericMax(column: Column?): Double? {
        return getNumericRange(column).second
    }

    /**
     * Numbers count as they are and dates by their time in milliseconds; other values and nulls
     * are skipped. A column without such a value has no range.
     */
    private fun getNumericRange(column: Column?): Pair<Double?, Double?> {
        // ConcurrentHashMap rejects null keys, so a null column is answered before the lookup.
        if (column == null) {
            return Pair(null, null)
        }
        // Two threads may both compute a column's range. Both get the same pair, so either stored
        // result is right.
        return numericRanges.getOrPut(column) {
            var min: Double? = null
            var max: Double? = null
            for (row in dataFrame.rows()) {
                val d = when (val value = dataFrame.getValueAt(row, column)) {
                    is Number -> value.toDouble()
                    is java.util.Date -> value.time.toDouble()
                    else -> null
                }
                // NaN is left out, since Math.min and Math.max return NaN once it takes part. For
                // example, values 3, NaN and 7 give (3.0, 7.0).
                if (d != null && !d.isNaN()) {
                    min = if (min == null) d else Math.min(min, d)
                    max = if (max == null) d else Math.max(max, d)
                }
            }
            Pair(min, max)
        }
    }

    /**
     * Leaves read their row's value; a parent holds no row, so it gives null.
     */
    override fun getValueAt(node: AbstractTreeMapNode<Row, Column>, column: Column?): Any? {
        return if (column != null && node.isLeaf) dataFrame.getValueAt(node.row, column) else null
    }

    override fun getLabelName(node: AbstractTreeMapNode<Row, Column>): Any? {
        return node.nodeName
    }

    //////////////////////////////////////////////////////////////
    // Tree
    //////////////////////////////////////////////////////////////

    override fun getNode(row: Row): AbstractTreeMapNode<Row, Column> {
        // Each row gets one leaf, created on the first request and returned after that.
        return rowNode.getOrPut(row) { LeafTreeMapNode(row, this) }
    }

    override fun getParent(node: AbstractTreeMapNode<Row, Column>): AbstractTreeMapNode<Row, Column>? {
        return node.parent
    }

    override fun isRoot(node: AbstractTreeMapNode<Row, Column>): Boolean {
        return node.parent == null
    }

    override fun getChildren(node: AbstractTreeMapNode<Row, Column>): Iterable<AbstractTreeMapNode<Row, Column>> {
        return node.getChildren()
    }

    override fun getChildrenOfTypeParent(node: AbstractTreeMapNode<Row, Column>): Iterable<AbstractTreeMapNode<Row, Column>> {
        return node.getChildrenOfTypeParent()
    }

    override fun getChildCount(node: AbstractTreeMapNode<Row, Column>): Int {
        return node.getChildCount()
    }

    /**
     * The root lays out its children with the settings of groupByColumn, the first group-by
     * column, or the size column when nothing is grouped.
     */
    override fun createRootNode(groupByColumn: Column?): AbstractTreeMapNode<Row, Column> {
        val groupBy = settings.groupByColumns
        // childrenGroupByColumn lies two group-by columns below a node's own level, as in
        // doGroupBy; for the root that is groupBy[1].
        return ParentTreeMapNode("Root", this, groupByColumn, if (groupBy.size > 1) groupBy[1] else null)
    }

    /**
     * Files every row's leaf under parent, one level per group-by column: a row with "A" in the
     * first column and "x" in the second ends under parent > A > x. A group lays out its children
     * with the settings of the next group-by column, or of the size column at the last level.
     *
     * @return true if the worker was cancelled before every row was filed
     */
    override fun doGroupBy(parent: AbstractTreeMapNode<Row, Column>?, worker: TreeMapWorker?): Boolean {
        if (parent == null) {
            return false
        }
        val groupBy = settings.groupByColumns
        val sizeColumn = settings.sizeColumn
        for (row in dataFrame.rows()) {
            // Checked once per row. On cancel, the tree keeps the rows filed so far.
            if (worker != null && worker.isCancelled()) {
                return true
            }
            var node: AbstractTreeMapNode<Row, Column> = parent
            for (i in groupBy.indices) {
                // A null cell groups under "", together with cells that hold an empty string.
                val value: Any = dataFrame.getValueAt(row, groupBy[i]) ?: ""
                // findChild needs a parent that already holds a child.
                var group = if (node.hasNoChildren()) null else node.findChild(value)
                if (group == null) {
                    // With group-by [A, B, C], the group made for A lays out by B and its children
                    // by C. A group made for C lays out by the size column and has no children
                    // group-by column.
                    val groupByColumn = if (i + 1 < groupBy.size) groupBy[i + 1] else sizeColumn
                    val childrenGroupByColumn = if (i + 2 < groupBy.size) groupBy[i + 2] else null
                    group = ParentTreeMapNode(value, this, groupByColumn, childrenGroupByColumn)
                    node.add(group)
                }
                node = group
            }
            // The leaf goes under the last group, or straight under parent when nothing is
            // grouped.
            node.add(getNode(row))
        }
        return false
    }

    override fun createCategoricalColorMap(column: Column?): MutableColorMap {
        return if (column != null) {
            DataFrameColorMapFactory.createQualitativeColorMap(colorMapFactory, dataFrame, column)
        } else {
            // Without a column, the map is qualitative over no values.
            colorMapFactory.createQualitativeColorMap(emptySet<Any?>())
        }
    }

    /**
     * Continuous over the column's range for numbers, qualitative over its values otherwise.
     */
    override fun createDefaultColorMap(column: Column): MutableColorMap {
        return DataFrameColorMapFactory.createColorMap(colorMapFactory, dataFrame, column, getNumericMin(column), getNumericMax(column))
    }

    //////////////////////////////////////////////////////////////
    // Cushions
    //////////////////////////////////////////////////////////////

    /**
     * A node's cushion adds its own ridge to the one of its parent, so nested nodes show as bumps
     * on their parent; the top laid-out node starts from a single ridge.
     */
    private fun getCushion(node: AbstractTreeMapNode<Row, Column>): Cushion? {
        // A node without a shape has no cushion, even if one was cached for it.
        val bounds = node.shape?.bounds2D ?: return null
        val existing = cushions[node]
        if (existing != null) {
            return existing
        }
        val left = bounds.x.toInt()
        val right = bounds.maxX.toInt()
        val top = bounds.y.toInt()
        val bottom = bounds.maxY.toInt()
        val parent = node.parent
        // Parents are built first, by recursion. The chain stops at currentRoot, so the node shown
        // as root starts from a single ridge even when it has a parent.
        val master = if (parent != null && node !== currentRoot) getCushion(parent) else null
        val cushion = if (master != null) {
            // Edges are truncated to Int. For example, bounds from x 10.7 to 50.2 give left 10,
            // right 50 and width 40.
            Cushion(master, this, left, right, right - left, top, bottom, bottom - top)
        } else {
            Cushion(this, left, right, right - left, top, bottom, bottom - top)
        }
        cushions[node] = cushion
        return cushion
    }

    override fun getCushionColor(node: AbstractTreeMapNode<Row, Column>): Color? {
        val bounds = node.shape?.bounds2D ?: return null
        return getCushion(node)?.computeColor(this, getColor(node), bounds.x.toInt(), bounds.y.toInt(), bounds.width.toInt(), bounds.height.toInt())
    }

    /**
     * One pixel per world unit of the node's bounds; the view stretches it to the node on screen.
     */
    override fun getCushionImage(node: AbstractTreeMapNode<Row, Column>): CPImage? {
        val bounds = node.shape?.bounds2D ?: return null
        val existing = cushionImages[node]
        if (existing != null) {
            return existing
        }
        val cushion = getCushion(node) ?: return null
        // A node less than one unit wide or high still gets a one-pixel image.
        val width = max(1, bounds.width.toInt())
        val height = max(1, bounds.height.toInt())
        val image = CPImage(width, height)
        cushion.fillRaster(this, getColor(node), bounds.x.toInt(), bounds.y.toInt(), width, height, image)
        cushionImages[node] = image
        return image
    }
}
