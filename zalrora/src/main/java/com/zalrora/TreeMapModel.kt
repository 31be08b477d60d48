package com.zalrora

import com.macrofocus.common.command.Future
import com.macrofocus.common.filter.MutableFilter
import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.selection.MutableSelection
import com.macrofocus.common.selection.MutableSingleSelection
import javafx.scene.paint.Color
import org.jallarex.color.ColorProvider
import org.jallarex.color.MkColorFactory
import org.jallarex.colormap.MutableColorMap
import org.jallarex.geom.Point
import org.jallarex.geom.Shape
import org.jallarex.graphics.CPImage
import kotlin.reflect.KClass

/**
 * The model of a tree map: the tree of nodes built by grouping the rows of a table, the values of
 * its columns, the layout and colors computed for each node, and the selections, probing and
 * filters that views and controllers share.
 *
 * @param N the node type.
 * @param Row the row.
 * @param Column the column.
 */
interface TreeMapModel<N, Row, Column> : TreeMapAccessor<N> {
    val colorFactory: MkColorFactory

    val settings: TreeMapSettings<Column>

    val properties: MutableProperties<String>

    /**
     * Probing holds at most one node, as a single selection, while highlighting and selection
     * below may each hold many nodes.
     */
    val probing: MutableSingleSelection<N>
    val highlighting: MutableSelection<N>
    val selection: MutableSelection<N>
    val filter: MutableFilter<N>
    val search: MutableFilter<N>

    /**
     * The top of the whole tree, or null before the first grouping has run.
     */
    val root: N?

    /**
     * The node whose subtree is shown; drilling moves it down and up the tree.
     */
    var currentRoot: N?

    val worker: TreeMapWorker?
    val workerFuture: Future<Unit>?

    val normalizedLightSourceX: Double
    val normalizedLightSourceY: Double
    val normalizedLightSourceZ: Double

    /**
     * The largest leaf size of the last layout.
     */
    val maximumSize: Double

    fun isDirty(): Boolean

    fun waitUntilReady()

    fun addListener(treeMapListener: TreeMapListener)

    fun removeListener(treeMapListener: TreeMapListener)

    fun progressProperty(): MutableProperty<Int>

    //////////////////////////////////////////////////////////////
    // Columns
    //////////////////////////////////////////////////////////////

    val columnCount: Int

    /**
     * Returns the column at the index, or null when there is none.
     */
    fun getTreeMapColumn(index: Int): Column?

    fun getTreeMapColumnByName(name: String): Column?

    fun getTreeMapColumns(includeNone: Boolean): List<Column?>

    /**
     * These vararg overloads pick columns by index, by column or by name, and their element type
     * is non-null, unlike the includeNone variant above.
     */
    fun getTreeMapColumns(vararg columns: Int): List<Column>

    fun getTreeMapColumns(vararg columns: Column): List<Column>

    fun getTreeMapColumns(vararg columnNames: String): List<Column>

    fun getColumnName(column: Column): String?

    fun getColumnClass(column: Column?): KClass<*>?

    fun isNumericType(column: Column?): Boolean

    fun isTemporalType(column: Column?): Boolean

    fun isVisualType(column: Column?): Boolean

    /**
     * Whether no two rows share a value in the column, which makes it useless for grouping.
     */
    fun isEveryValueUnique(column: Column): Boolean

    /**
     * Both bounds are nullable. If either is null when passed to
     * DataFrameColorMapFactory.createColorMap, a qualitative map is built instead of a continuous
     * one.
     */
    fun getNumericMin(column: Column?): Double?

    fun getNumericMax(column: Column?): Double?

    /**
     * The columns offered for each setting.
     */
    val groupByColumns: Iterable<Column>
    val sizeColumns: Iterable<Column>
    val colorColumns: Iterable<Column>
    val heightColumns: Iterable<Column>
    val labelsColumns: Iterable<Column>
    val tooltipColumns: Iterable<Column>

    /**
     * Format patterns are keyed by column index rather than by Column, and the setter accepts a
     * null pattern.
     */
    fun getFormatPattern(columnIndex: Int): String?

    fun setFormatPattern(columnIndex: Int, pattern: String?)

    //////////////////////////////////////////////////////////////
    // Tree
    //////////////////////////////////////////////////////////////

    fun getParent(node: N): N?

    fun isRoot(node: N): Boolean

    fun isLeaf(node: N): Boolean

    fun getChildren(node: N): Iterable<N>

    fun getChildrenOfTypeParent(node: N): Iterable<N>

    fun getChildCount(node: N): Int

    /**
     * Returns the leaf holding the row.
     */
    fun getNode(row: Row): N

    /**
     * Returns the deepest node under a point of the world, or null.
     */
    fun getNode(position: Point?): N?

    fun getGroupByColumn(node: N): Column?

    fun getChildrenGroupByColumn(node: N): Column?

    fun parentPreorderEnumeration(parent: N): Iterable<N>

    fun preorderEnumeration(parent: N): Iterable<N>

    fun breadthFirstIterator(parent: N): Iterable<N>

    fun depthFirstIterator(parent: N): Iterable<N>

    //////////////////////////////////////////////////////////////
    // Values
    //////////////////////////////////////////////////////////////

    fun getValueAt(node: N, column: Column?): Any?

    fun getAggregateValue(node: N, column: Column?): Any?

    fun getStringValue(node: N, column: Column?): String?

    /**
     * The text a header shows for the node.
     */
    fun getLabelName(node: N): Any?

    //////////////////////////////////////////////////////////////
    // Layout
    //////////////////////////////////////////////////////////////

    fun getSumSize(node: N): Double

    fun getNestedShape(node: N): Shape?

    fun setNestedShape(node: N, nestedShape: Shape?)

    //////////////////////////////////////////////////////////////
    // Colors
    //////////////////////////////////////////////////////////////

    fun getColor(node: N): Color?

    fun setColor(node: N, color: Color?)

    /**
     * The getter yields a provider for N, but the setter takes ColorProvider<in N>, so a provider
     * written for any supertype of N can be installed.
     */
    fun getColorProvider(): ColorProvider<N>

    fun setColorProvider(colorProvider: ColorProvider<in N>)

    /**
     * Takes a nullable column and may return null, whereas the categorical, predefined and custom
     * getters below need a column and their return type never allows a null map.
     */
    fun getColorMap(column: Column?): MutableColorMap?

    fun getCategoricalColorMap(column: Column): MutableColorMap

    fun getPredefinedColorMap(column: Column): MutableColorMap

    fun getCustomColorMap(column: Column): MutableColorMap

    /**
     * The shaded color of the node's cushion at its centre, or null before it has a shape.
     */
    fun getCushionColor(node: N): Color?

    /**
     * The node's cushion shaded pixel by pixel, or null before it has a shape.
     */
    fun getCushionImage(node: N): CPImage?
}
