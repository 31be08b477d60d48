package com.zalrora

import com.macrofocus.common.interval.BoundedInterval
import com.macrofocus.common.interval.IntervalEvent
import com.macrofocus.common.interval.IntervalListener
import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.selection.SelectionEvent
import com.macrofocus.common.selection.SelectionListener
import com.macrofocus.common.selection.SingleSelectionEvent
import com.macrofocus.common.selection.SingleSelectionListener
import com.macrofocus.common.transform.ScreenTransformEvent
import com.macrofocus.common.transform.MutableOneDScreenTransform
import com.zalrora.crossplatform.Headless
import com.zalrora.crossplatform.TGraphics
import org.jallarex.geom.Point
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.ScreenTransformHelper
import org.jallarex.geom.Shape
import org.jallarex.geom.TextShape
import org.jallarex.rubberband.RubberBand
import org.jallarex.rubberband.ScreenTransformRubberBand
import org.jallarex.transform.AbstractMutableTwoDScreenTransform
import org.jallarex.transform.MutableTwoDScreenTransform
import org.jallarex.transform.TwoDScreenTransform
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Base class for tree map views. The world is the plane the model lays its shapes out in, from
 * (0, 0) to the model's dimension, y growing downwards as on screen. The x and y range models
 * hold the whole world (minimum to maximum) and the part of it shown (start and extent); the
 * screen transform maps that part onto the component, so zooming and panning only move the
 * ranges.
 */
abstract class AbstractTreeMapView<N, Row, Column>(override val headless: Headless) : TreeMapView<N, Row, Column> {

    /**
     * The world starts empty, so zoomFactor reads 1 until the x extent is set.
     */
    override val xRangeModel: MutableBoundedInterval = MutableBoundedInterval(0.0, 0.0, 0.0, 0.0)
    override val yRangeModel: MutableBoundedInterval = MutableBoundedInterval(0.0, 0.0, 0.0, 0.0)

    /**
     * Reads the shown part of the world from the range models as they change; only the screen
     * size is set on it.
     */
    protected val mutableScreenTransform: MutableTwoDScreenTransform = object : AbstractMutableTwoDScreenTransform() {
        override val x = MutableOneDScreenTransform(true)
        override val y = MutableOneDScreenTransform(true)

        init {
            x.setInterval(xRangeModel)
            y.setInterval(yRangeModel)
        }

        override fun setScreenSize(screenWidth: Int, screenHeight: Int) {
            x.setScreenSize(screenWidth)
            y.setScreenSize(screenHeight)
            // Both axes change before a single event is sent, so listeners never see one axis
            // updated without the other.
            notifyTransformChanged(ScreenTransformEvent())
        }

        override fun setIntervals(xInterval: BoundedInterval, yInterval: BoundedInterval) {
            x.setInterval(xInterval)
            y.setInterval(yInterval)
            notifyTransformChanged(ScreenTransformEvent())
        }
    }

    override val screenTransform: TwoDScreenTransform
        get() = mutableScreenTransform

    /**
     * Kept in world coordinates, so it follows a pan or a zoom.
     */
    override val rubberBand: RubberBand = ScreenTransformRubberBand(mutableScreenTransform)

    override var isSelectionMode: Boolean = true

    override var isShowTiming: Boolean = false

    override var progressive: Progressive = Progressive.Disabled

    override var isUpdateModelDimension: Boolean = true

    /**
     * Set when the model changes; the next paint draws it.
     */
    override var isDirty: Boolean = true

    override var labelRenderer: TreeMapLabelRenderer<N, Row, Column>? = DefaultTreeMapLabelRenderer()
    override var headerRenderer: TreeMapHeaderRenderer<N, Row, Column>? = DefaultTreeMapHeaderRenderer()
    override var tooltipRenderer: TreeMapTooltipRenderer<N, Row, Column>? = DefaultTreeMapTooltipRenderer()

    /**
     * Shows the probed node.
     */
    override var toolTip: TreeMapToolTip<N, Row, Column>? = DefaultTreeMapToolTip(this)
    override var selectionToolTip: TreeMapToolTip<N, Row, Column>? = null

    /**
     * The background of the view, then the parents' nesting backgrounds.
     */
    override val preRenderers: MutableList<TreeMapRenderer<N, Row, Column>> = arrayListOf(BackgroundRootNodeTreeMapRenderer())

    override val preProgressiveRenderers: MutableList<TreeMapRenderer<N, Row, Column>> = arrayListOf()

    /**
     * The parents' backgrounds, the leaves, then the parents' borders and headers over them.
     */
    override val progressiveRenderers: MutableList<TreeMapRenderer<N, Row, Column>> = arrayListOf(
        NodesTreeMapRenderer(BackgroundParentNodeRenderer()),
        NodesTreeMapRenderer(LeafNodeRenderer(true)),
        NodesTreeMapRenderer(BorderParentNodeRenderer()),
        NodesTreeMapRenderer(LabelParentNodeRenderer())
    )

    /**
     * The probed and selected nodes' borders, on top of everything.
     */
    override val postRenderers: MutableList<TreeMapRenderer<N, Row, Column>> = arrayListOf(
        NodesTreeMapRenderer(HighlightParentNodeRenderer()),
        NodesTreeMapRenderer(SelectionNodeRenderer())
    )

    private val treeMapListener = object : TreeMapListener {
        override fun treeMapChanged(event: TreeMapEvent) {
            // Marked dirty before the repaint, so the next paint redraws the changed model.
            isDirty = true
            repaint()
        }

        override fun tableModelChanged() {
            isDirty = true
            repaint()
        }
    }

    /**
     * The tooltip follows the probed node.
     */
    private val probingListener = object : SingleSelectionListener<N> {
        override fun selectionChanged(event: SingleSelectionEvent<N>) {
            // The tooltip moves to the new node before the view repaints.
            toolTip?.showNode(event.currentSelection)
            repaint()
        }
    }

    private val selectionListener = object : SelectionListener<N> {
        override fun selectionChanged(event: SelectionEvent<N>) {
            repaint()
        }
    }

    init {
        // Zooming and panning only move the ranges, so any range change repaints.
        val rangeListener = object : IntervalListener {
            override fun intervalChanged(event: IntervalEvent) {
                repaint()
            }
        }
        xRangeModel.addIntervalListener(rangeListener)
        yRangeModel.addIntervalListener(rangeListener)
        // Repaints as the dragged rectangle changes.
        rubberBand.rubberBand.addSingleSelectionListener(object : SingleSelectionListener<Rectangle2D> {
            override fun selectionChanged(event: SingleSelectionEvent<Rectangle2D>) {
                repaint()
            }
        })
    }

    /**
     * Setting a model moves the listeners from the old one to it and gives it the view's size.
     */
    override var model: TreeMapModel<N, Row, Column>? = null
        set(value) {
            val old = field
            // Setting the same model again does nothing, so its listeners are never added twice.
            if (old !== value) {
                if (old != null) {
                    old.removeListener(treeMapListener)
                    old.probing.removeSingleSelectionListener(probingListener)
                    // One listener serves both selection and highlighting, so both are removed
                    // here.
                    old.selection.removeSelectionListener(selectionListener)
                    old.highlighting.removeSelectionListener(selectionListener)
                }
                field = value
                if (value != null) {
                    value.addListener(treeMapListener)
                    value.probing.addSingleSelectionListener(probingListener)
                    value.selection.addSelectionListener(selectionListener)
                    value.highlighting.addSelectionListener(selectionListener)
                }
                // Runs even when the new model is null.
                updateModelDimension()
                isDirty = true
                repaint()
            }
        }

    override fun repaint() {
        repaint(0)
    }

    /**
     * Asks for the view to be painted again, after at most delay milliseconds.
     */
    abstract fun repaint(delay: Long)

    /**
     * Fits the range models and the screen transform to the component's size.
     */
    abstract fun updateSize()

    //////////////////////////////////////////////////////////////
    // World and screen
    //////////////////////////////////////////////////////////////

    override val viewport: Rectangle2D
        get() = Rectangle2D.Double(xRangeModel.start, yRangeModel.start, xRangeModel.extent, yRangeModel.extent)

    override val world: Rectangle2D
        get() = Rectangle2D.Double(
            xRangeModel.minimum, yRangeModel.minimum,
            xRangeModel.maximum - xRangeModel.minimum, yRangeModel.maximum - yRangeModel.minimum
        )

    /**
     * How many times the world is wider than the part shown; 1 when nothing is zoomed.
     */
    override val zoomFactor: Float
        get() {
            val extent = xRangeModel.extent
            // A world 1000 wide with an extent of 250 gives 4. A zero extent gives 1 instead of
            // dividing by zero.
            return if (extent > 0) ((xRangeModel.maximum - xRangeModel.minimum) / extent).toFloat() else 1f
        }

    override fun screenToWorldX(x: Int): Double {
        return screenTransform.x.screenToWorld(x)
    }

    override fun screenToWorldY(y: Int): Double {
        return screenTransform.y.screenToWorld(y)
    }

    override fun worldToScreenX(x: Double): Int {
        return screenTransform.x.worldToScreen(x)
    }

    override fun worldToScreenY(y: Double): Int {
        return screenTransform.y.worldToScreen(y)
    }

    /**
     * Rectangles stay rectangles, and the tag cloud's words stay words, so the renderings can
     * still tell them apart on screen.
     */
    override fun worldToScreen(shape: Shape): Shape {
        return if (shape is Rectangle2D) {
            worldToScreenPrecise(shape)
        } else {
            val at = ScreenTransformHelper.worldToScreen(screenTransform.x, screenTransform.y)
            if (shape is TextShape) {
                shape.createTransformedShape(at)
            } else {
                // The !! throws if the transform gives back no shape.
                at.createTransformedShape(shape)!!
            }
        }
    }

    override fun worldToScreenPrecise(rectangle: Rectangle2D): Rectangle2D {
        val x1 = screenTransform.x.worldToScreenPrecise(rectangle.minX)
        val x2 = screenTransform.x.worldToScreenPrecise(rectangle.maxX)
        val y1 = screenTransform.y.worldToScreenPrecise(rectangle.minY)
        val y2 = screenTransform.y.worldToScreenPrecise(rectangle.maxY)
        // min and abs keep the width and height positive when the transform flips an axis.
        return Rectangle2D.Double(min(x1, x2), min(y1, y2), abs(x2 - x1), abs(y2 - y1))
    }

    /**
     * Each edge is rounded on its own, so adjacent rectangles stay adjacent on screen.
     */
    override fun worldToScreenRectangle(rectangle: Rectangle2D): Rectangle {
        val r = worldToScreenPrecise(rectangle)
        val x1 = r.minX.roundToInt()
        val y1 = r.minY.roundToInt()
        // Rounding each edge rather than the width keeps neighbours touching. From 10.4 to 20.6
        // gives x 10 and width 11, and a neighbour starting at 20.6 starts at 21.
        return Rectangle(x1, y1, r.maxX.roundToInt() - x1, r.maxY.roundToInt() - y1)
    }

    override fun worldToScreen(node: N?): Shape? {
        val model = model ?: return null
        if (node == null) {
            return null
        }
        val shape = model.getShape(node) ?: return null
        return worldToScreen(shape)
    }

    /**
     * The node's shape on screen as the rendering draws it, e.g. raised by its height.
     */
    override fun getRenderedShape(node: N): Shape? {
        val model = model ?: return null
        val shape = worldToScreen(node) ?: return null
        val rendering = model.settings.rendering
        // With no rendering set, the plain screen shape is used.
        return if (rendering != null) rendering.getRenderedShape(this, model, node, shape) else shape
    }

    /**
     * Words of the tag cloud are hit by their bounds, so a point between letters still counts.
     */
    override fun contains(p: Point, shape: Shape): Boolean {
        return if (shape is TextShape) {
            shape.bounds2D.contains(p.x, p.y)
        } else {
            shape.contains(Point2D.Double(p.x, p.y))
        }
    }

    //////////////////////////////////////////////////////////////
    // Nodes
    //////////////////////////////////////////////////////////////

    /**
     * Looks the screen point up in the world, where the model's shapes are.
     */
    override fun getNode(p: Point?): N? {
        val model = model ?: return null
        if (p == null) {
            return null
        }
        // The world point is rounded to whole units before the lookup, e.g. 12.6 becomes 13.
        return model.getNode(Point(screenToWorldX(p.ix).roundToInt(), screenToWorldY(p.iy).roundToInt()))
    }

    /**
     * The visible leaves whose shape on screen meets the rectangle.
     */
    override fun getNodes(rect: Rectangle?): List<N>? {
        val model = model ?: return null
        val root = model.currentRoot
        if (rect == null || root == null) {
            // No model gives null, but no rectangle or no current root gives an empty list.
            return emptyList()
        }
        val nodes = ArrayList<N>()
        for (node in model.preorderEnumeration(root)) {
            // Skips the root, parents, and leaves hidden by the filter or the search.
            if (!model.isRoot(node) && model.hasNoChildren(node) && !model.filter.isFiltered(node) && !model.search.isFiltered(node)) {
                val shape = worldToScreen(node)
                // Uses the plain screen shape, not the rendered one, so a shape raised by the
                // rendering is hit where it lies flat.
                if (shape != null && shape.intersects(rect)) {
                    nodes.add(node)
                }
            }
        }
        return nodes
    }

    //////////////////////////////////////////////////////////////
    // Zooming and drilling
    //////////////////////////////////////////////////////////////

    /**
     * Shows the part of the world from x1 to x2 and y1 to y2. The change is immediate; animate is
     * accepted for callers that would rather see it animated.
     */
    override fun zoom(animate: Boolean, x1: Double, x2: Double, y1: Double, y2: Double) {
        xRangeModel.setValue(x1, x2 - x1)
        yRangeModel.setValue(y1, y2 - y1)
    }

    override fun zoomIn() {
        zoomAroundCenter(0.5)
    }

    override fun zoomOut() {
        zoomAroundCenter(2.0)
    }

    /**
     * Scales the shown part by factor around its centre, moved back inside the world where it
     * would leave it. Zooming out of a view that shows the whole world changes nothing.
     */
    private fun zoomAroundCenter(factor: Double) {
        val viewport = viewport
        val world = world
        // Neither side grows past the world. A world 1000 wide with a viewport 400 wide centred at
        // 500, zoomed out, gives width 800 and x1 = max(0, min(200, 100)) = 100.
        val width = min(world.width, viewport.width * factor)
        val height = min(world.height, viewport.height * factor)
        // An empty world or viewport leaves the view as it is.
        if (width > 0 && height > 0) {
            val x1 = max(world.minX, min(world.maxX - width, viewport.centerX - width / 2))
            val y1 = max(world.minY, min(world.maxY - height, viewport.centerY - height / 2))
            zoom(false, x1, x1 + width, y1, y1 + height)
        }
    }

    /**
     * Makes the child of the current root that holds the node under the point the current root.
     */
    override fun drill(x: Int, y: Int) {
        // A point over no node drills nowhere.
        drillTowards(getNode(Point(x, y)))
    }

    /**
     * Drills one level towards the probed node, or else the first selected one.
     */
    override fun drillDown() {
        val model = model ?: return
        // The probed node wins over the selection.
        drillTowards(model.probing.selected ?: model.selection.firstOrNull())
    }

    override fun drillUp() {
        val model = model ?: return
        val currentRoot = model.currentRoot ?: return
        val parent = model.getParent(currentRoot)
        if (parent != null) {
            // At the top of the tree, drilling up does nothing.
            model.currentRoot = parent
        }
    }

    private fun drillTowards(target: N?) {
        val model = model ?: return
        val currentRoot = model.currentRoot ?: return
        var node = target ?: return
        var parent = model.getParent(node)
        // Climbs to the ancestor directly under the current root. With R > A > B > L and R
        // current, L climbs to A, and A becomes the current root.
        while (parent != null && parent !== currentRoot) {
            node = parent
            parent = model.getParent(node)
        }
        // A target outside the current root's subtree, or the current root itself, climbs to null
        // and changes nothing.
        if (parent === currentRoot) {
            model.currentRoot = node
        }
    }

    /**
     * Paints the header of each parent below the current root through the labeling of its
     * column, where the layout that placed the parent allows it.
     */
    private class LabelParentNodeRenderer<N, Row, Column> : AbstractNodeRenderer<N, Row, Column>() {
        override fun isEnabled(view: TreeMapView<N, Row, Column>): Boolean {
            return true
        }

        override fun getPasses(model: TreeMapModel<N, Row, Column>): Int {
            // Needs a rendering in the settings; the !! throws otherwise.
            return model.settings.rendering!!.getPasses(model)
        }

        override fun shouldPaint(view: TreeMapView<N, Row, Column>, node: N): Boolean {
            val model = view.model!!
            val parent = model.getParent(node)
            // The root and leaves get no header. The parent's group-by column decides whether its
            // layout allows one.
            return parent != null && !model.hasNoChildren(node)
                    && model.settings.getColumnSettings(model.getGroupByColumn(parent)).algorithm.isRenderingParentLabelSupported
        }

        override fun paintNode(g: TGraphics, view: TreeMapView<N, Row, Column>, node: N, pass: Int, passes: Int, bounds: Rectangle, shape: Shape): Boolean {
            val model = view.model!!
            // A parent laid out with no area gets no header, but the node still counts as painted.
            if (bounds.width > 0 && bounds.height > 0) {
                model.settings.getColumnSettings(model.getGroupByColumn(node)).labeling?.paintParent(g, bounds, node, view, pass, passes)
            }
            return true
        }
    }
}
