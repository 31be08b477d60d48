/*
 * Declares a tree map display component. It holds a TreeMapModel, converts between world
 * coordinates of the layout and integer screen pixels, and finds the nodes under a point or
 * rectangle. It zooms, drills up and down the hierarchy, and draws through four groups of
 * TreeMapRenderer along with label, header and tooltip renderers. It also accepts mouse, key and
 * context menu listeners, and can produce images of itself and of a node's tooltip.
 */
package com.zalrora

import com.macrofocus.common.geom.Dimension
import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.license.LicenseModel
import com.zalrora.crossplatform.Headless
import javafx.scene.paint.Color
import org.jallarex.canvas.ContextMenuListener
import org.jallarex.canvas.KeyListener
import org.jallarex.canvas.MouseListener
import org.jallarex.canvas.MouseMotionListener
import org.jallarex.canvas.MouseWheelListener
import org.jallarex.component.CPComponent
import org.jallarex.geom.Point
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import org.jallarex.graphics.CPImage
import org.jallarex.rubberband.RubberBand
import org.jallarex.transform.TwoDScreenTransform

interface TreeMapView<N, Row, Column> {

    val component: CPComponent

    val headless: Headless

    /**
     * The Shape overload converts geometry. The node overload takes a nullable node and returns a
     * nullable Shape.
     */
    fun worldToScreen(shape: Shape): Shape
    fun contains(p: Point, shape: Shape): Boolean

    val xRangeModel: MutableBoundedInterval
    val yRangeModel: MutableBoundedInterval

    fun repaint()
    var isSelectionMode: Boolean
    val screenTransform: TwoDScreenTransform
    fun setLicenseModel(licenseModel: LicenseModel?)
    var isShowTiming: Boolean
    var progressive: Progressive
    var isUpdateModelDimension: Boolean

    fun updateModelDimension()

    var model: TreeMapModel<N, Row, Column>?

    fun worldToScreen(node: N?): Shape?
    fun getRenderedShape(node: N): Shape?

    fun screenToWorldX(x: Int): Double
    fun screenToWorldY(y: Int): Double
    fun worldToScreenX(x: Double): Int
    fun worldToScreenY(y: Double): Int

    val viewport: Rectangle2D
    val world: Rectangle2D
    /**
     * Bounds are given as x1, x2, y1, y2, not as two corner points.
     */
    fun zoom(animate: Boolean, x1: Double, x2: Double, y1: Double, y2: Double)

    /**
     * getNode and getNodes accept null input, and their results are nullable.
     */
    fun getNode(p: Point?): N?
    fun getNodes(rect: Rectangle?): List<N>?

    val rubberBand: RubberBand
    val zoomFactor: Float

    /**
     * The renderer groups are exposed only as Iterable, so callers can walk them but cannot add to
     * them through this interface.
     */
    val preRenderers: Iterable<TreeMapRenderer<N, Row, Column>>

    val preProgressiveRenderers: Iterable<TreeMapRenderer<N, Row, Column>>

    val progressiveRenderers: Iterable<TreeMapRenderer<N, Row, Column>>

    val postRenderers: Iterable<TreeMapRenderer<N, Row, Column>>
    var isDirty: Boolean

    var labelRenderer: TreeMapLabelRenderer<N, Row, Column>?
    var headerRenderer: TreeMapHeaderRenderer<N, Row, Column>?

    var tooltipRenderer: TreeMapTooltipRenderer<N, Row, Column>?

    fun worldToScreenRectangle(rectangle: Rectangle2D): Rectangle
    fun worldToScreenPrecise(rectangle: Rectangle2D): Rectangle2D

    var toolTip: TreeMapToolTip<N, Row, Column>?
    var selectionToolTip: TreeMapToolTip<N, Row, Column>?

    fun getImage(): CPImage?
    fun getToolTipImage(n: N): CPImage?
    fun getToolTipPreferredLocation(n: N): Point?
    fun waitUntilReady()
    fun getBackground(): Color?

    val size: Dimension
    fun setSize(dimension: Dimension)
    fun addMouseListener(l: MouseListener)
    fun addMouseMotionListener(l: MouseMotionListener)
    fun addMouseWheelListener(l: MouseWheelListener)
    fun addKeyListener(listener: KeyListener)
    fun addContextMenuListener(l: ContextMenuListener)

    /**
     * drill takes Int coordinates, the same type the screenToWorld methods take as pixels.
     */
    fun drill(x: Int, y: Int)
    fun drillDown()
    fun drillUp()
    fun zoomIn()
    fun zoomOut()

    /**
     * Key naming the progressive property.
     */
    companion object {
        const val PROPERTY_PROGRESSIVE = "progressive"
    }
}
