/*
 * Turns keyboard, mouse, wheel and context-menu input on a tree map view into mode switches,
 * selection and probing updates, drilling, and viewport zooms and pans. setView registers one
 * shared key listener, one DefaultMouseListener acting as mouse, motion and wheel listener, and a
 * context-menu listener that builds a popup menu. The mode field is written by the key listener
 * and read by the drag handler, so the held key decides what a drag does. Wheel zoom, middle-drag
 * zoom and left-drag panning all compute new world-coordinate bounds per axis, shift them back
 * inside the world, and pass them to view.zoom only when both ranges are non-empty.
 */
package com.zalrora

import com.macrofocus.common.command.AbstractUICommand
import org.jallarex.canvas.ContextMenuEvent
import org.jallarex.canvas.ContextMenuListener
import org.jallarex.canvas.KeyEvent
import org.jallarex.canvas.KeyListener
import org.jallarex.canvas.MouseEvent
import org.jallarex.canvas.MouseListener
import org.jallarex.canvas.MouseMotionListener
import org.jallarex.canvas.MouseWheelEvent
import org.jallarex.canvas.MouseWheelListener
import org.jallarex.component.menu.CPPopupMenu
import org.jallarex.geom.Point
import org.jallarex.geom.Rectangle
import org.jallarex.geom.Rectangle2D

/**
 * The init block runs after the mouseListener and keyListener initializers above it, so setView
 * sees both listeners already built; moving init above them would register null listeners.
 */
abstract class AbstractTreeMapController<N, Row, Column>(view: TreeMapView<N, Row, Column>) : TreeMapController<N, Row, Column> {

    /**
     * Chooses the drag behaviour in mouseDragged: Selection and Panning react to the left button,
     * Zooming to the middle button.
     */
    enum class Mode {
        Selection, Zooming, Panning
    }

    /**
     * Most mouse handlers check this for null and do nothing, but zoom, the popup commands and the
     * viewport and world getters use !! and throw when no view is set.
     */
    private var view: TreeMapView<N, Row, Column>? = null

    /**
     * Changed only by the key listener; mouseDragged reads it on every drag event.
     */
    private var mode = Mode.Selection

    /**
     * Gates only zoom(), that is wheel and middle-drag zooming; panning and the key and menu
     * zoomIn/zoomOut calls go to the view regardless.
     */
    override var isZoomingEnabled: Boolean = true

    /**
     * Being true, every branch that tests it adds nodes to the selection instead of replacing it.
     */
    private val multipleSelectionEnabled = true

    /**
     * While false, a popup-trigger release leaves the selection unchanged.
     */
    private var selectOnPopupTrigger = false

    /**
     * When true, zoom() bends the zoom center toward the nearer world border through
     * zoomingCenterFunction before computing the ranges.
     */
    private var improvedBorderZooming = false

    private val mouseListener = DefaultMouseListener()

    // Mode keys switch the mode temporarily; the previous mode is restored on key release
    private val keyListener = object : KeyListener {

        // Holds the mode from before the first mode key; the null checks keep a second held mode
        // key from overwriting it, so releasing any key returns to the original mode.
        internal var oldMode: Mode? = null

        override fun keyTyped(event: KeyEvent) {

        }

        // The checks are separate ifs, but a key code matches at most one; the drill and zoom keys
        // leave the mode untouched.
        override fun keyPressed(event: KeyEvent) {
            if (event.keyCode == 'S'.toInt()) {
                if (oldMode == null)
                    oldMode = mode
                mode = Mode.Selection
            }
            // 16: shift
            if (event.keyCode == 'Z'.toInt() || event.keyCode == 16) {
                if (oldMode == null)
                    oldMode = mode
                mode = Mode.Zooming
            }
            if (event.keyCode == ' '.toInt()) {
                if (oldMode == null)
                    oldMode = mode
                mode = Mode.Panning
            }
            // 40: arrow down
            if (event.keyCode == 40) {
                view?.drillDown()
            }
            // 38: arrow up
            if (event.keyCode == 38) {
                view?.drillUp()
            }
            // 34: page down
            if (event.keyCode == 34) {
                view?.zoomIn()
            }
            // 33: page up
            if (event.keyCode == 33) {
                view?.zoomOut()
            }
        }

        // Any key release restores the saved mode, so releasing one of two held mode keys drops
        // the other's mode too; with nothing saved this does nothing.
        override fun keyReleased(e: KeyEvent) {
            if (oldMode != null) {
                mode = oldMode!!
                oldMode = null
            }
        }
    }

    init {
        setView(view)
    }

    /**
     * A positive amount grows the visible extent (zooms out), a negative one shrinks it, with the
     * point under the pointer keeping its relative place; for example amount 0.1 on a viewport
     * width of 200 gives 220.
     */
    private fun zoom(amount: Double, xCenter: Double, yCenter: Double) {
        if (isZoomingEnabled) {
            val view = this.view!!
            val viewport = view.viewport
            val world = view.world

            val xCenterAdj: Double
            val yCenterAdj: Double
            // With world.minX at 0 and maxX 100, a center of 75 normalizes to 0.5, tanh(1.5) gives
            // about 0.905, and denormalizing yields about 95.3, so zooming near a border aims
            // closer to it.
            if (improvedBorderZooming) {
                val normalizedXCenter = normalize(xCenter, world.minX, world.maxX)
                val normalizedYCenter = normalize(yCenter, world.minY, world.maxY)
                xCenterAdj = denormalize(zoomingCenterFunction(normalizedXCenter), world.minX, world.maxX)
                yCenterAdj = denormalize(zoomingCenterFunction(normalizedYCenter), world.minY, world.maxY)
            } else {
                xCenterAdj = xCenter
                yCenterAdj = yCenter
            }

            // Range(...)() builds the per-axis calculator and runs its invoke operator, which
            // fills min and max and returns the same object; the screen size in pixels caps the
            // new extent.
            val xRange = Range(amount, xCenterAdj, viewport.minX, viewport.width, world.minX, world.maxX, view.size.width.toDouble())()
            val xMin = xRange.min
            val xMax = xRange.max
            val yRange = Range(amount, yCenterAdj, viewport.minY, viewport.height, world.minY, world.maxY, view.size.height.toDouble())()
            val yMin = yRange.min
            val yMax = yRange.max

            // Degenerate or inverted ranges, for instance from NaN when an extent is zero, are
            // dropped instead of reaching the view.
            if (xMin < xMax && yMin < yMax) {
                view.zoom(false, xMin, xMax, yMin, yMax)
            }
        }
    }

    /**
     * Each call adds the same shared listener instances to the given view and a fresh context-menu
     * listener; passing null only clears the field, after which the null-checking handlers do
     * nothing.
     */
    override fun setView(view: TreeMapView<N, Row, Column>?) {
        this.view = view
        if (view != null) {
            view.addKeyListener(keyListener)

            view.addMouseListener(mouseListener)
            view.addMouseMotionListener(mouseListener)
            view.addMouseWheelListener(mouseListener)
            view.addContextMenuListener(object : ContextMenuListener {
                override fun contextMenu(e: ContextMenuEvent) {
                    openPopupMenu(e)
                }
            })
        }

    }

    /**
     * A new menu is built per event; x and y are captured when the menu opens, so Drill down acts
     * on the clicked point, while each command reads the view only when it runs.
     */
    private fun openPopupMenu(e: ContextMenuEvent) {
        val popupMenu = CPPopupMenu()

        val x = e.x
        val y = e.y

        val drillDownCommand = object : AbstractUICommand("Drill down") {
            override fun execute(source: Any) {
                val view = view!!
                view.drill(x, y)
            }
        }

        val drillUpCommand = object : AbstractUICommand("Drill up") {
            override fun execute(source: Any) {
                val view = view!!
                view.drillUp()
            }
        }

        val zoomInCommand = object : AbstractUICommand("Zoom in") {
            override fun execute(source: Any) {
                val view = view!!
                view.zoomIn()
            }
        }

        val zoomOutCommand = object : AbstractUICommand("Zoom out") {
            override fun execute(source: Any) {
                val view = view!!
                view.zoomOut()
            }
        }

        popupMenu.add(drillDownCommand)
        popupMenu.add(drillUpCommand)
        popupMenu.add(zoomInCommand)
        popupMenu.add(zoomOutCommand)

        popupMenu.show(view!!.component, x, y)
    }

    /**
     * Compares each child's share of the summed sizes with its share of the summed absolute shape
     * areas and prints children off by more than 0.03, then the total, then recurses into children
     * that have children. Sizes 1 and 3 against areas 300 and 700 give 0.25 vs 0.3 and 0.75 vs
     * 0.7, both printed, total 0.1. Children without a shape are left out of both sums; all-zero
     * sums make the ratios NaN.
     */
    private fun assessQuality(model: TreeMapModel<N, Row, Column>, parent: N) {
        var sumSize = 0.0
        var sumArea = 0.0
        for (child in model.getChildren(parent)) {
            val shape = model.getShape(child)
            if (shape != null) {
                sumSize += model.getSize(child)
                sumArea += Math.abs(AbstractLabeling.getArea(shape))
            }
        }
        var totalError = 0.0
        for (child in model.getChildren(parent)) {
            val shape = model.getShape(child)
            if (shape != null) {
                val sizeRatio = model.getSize(child) / sumSize
                val area = Math.abs(AbstractLabeling.getArea(shape))
                val areaRatio = area / sumArea
                val error = Math.abs(sizeRatio - areaRatio)
                if (error> 0.03) {
                    println("Error for $child: desired=$sizeRatio,actual=$areaRatio ($area pixels instead of ${sizeRatio * sumArea} pixels)")
                }
                totalError += error
            }
        }
        println("Total error for $parent: $totalError")
        for (child in model.getChildren(parent)) {
            if (!model.hasNoChildren(child)) {
                assessQuality(model, child)
            }
        }
    }

    /**
     * Odd and increasing, keeping 0 at 0 and mapping -1..1 onto about -0.995..0.995; it is steep
     * near the middle, so 0.2 becomes about 0.537.
     */
    protected fun zoomingCenterFunction(center: Double): Double {
        return Math.tanh(center * 3)
    }

    /**
     * Maps min..min+extent onto -1..1; with min 0 and extent 100, the value 25 gives -0.5.
     */
    private fun normalize(value: Double, min: Double, extent: Double): Double {
        return (value - min) / extent * 2 - 1
    }

    /**
     * Inverse of normalize for the same min and extent: -0.5 with min 0 and extent 100 gives back
     * 25.
     */
    private fun denormalize(value: Double, min: Double, extent: Double): Double {
        return min + extent * ((value + 1) / 2)
    }

    /**
     * The visible part in world coordinates, taken from the range models' start and extent.
     */
    val viewport: Rectangle2D
        get() {
            val view = view!!
            return Rectangle2D.Double(view.xRangeModel.start, view.yRangeModel.start, view.xRangeModel.extent, view.yRangeModel.extent)
        }

    /**
     * The full navigable bounds, from each range model's minimum to its maximum.
     */
    val world: Rectangle2D
        get() {
            val view = view!!
            return Rectangle2D.Double(view.xRangeModel.minimum, view.yRangeModel.minimum,
                    view.xRangeModel.maximum - view.xRangeModel.minimum, view.yRangeModel.maximum - view.yRangeModel.minimum)
        }


    /**
     * Computes the new min and max of one axis for a zoom step; _center is nullable, but zoom()
     * always passes a value.
     */
    private inner class Range internal constructor(private val _amount: Double,
                                                   private val _center: Double?,
                                                   private val _start: Double, private val _extent: Double,
                                                   private val _minRange: Double, private val _maxRange: Double,
                                                   private val _maxExtent: Double) {
        var min: Double = 0.toDouble()
            private set
        var max: Double = 0.toDouble()
            private set

        /**
         * With amount 0.1, start 0, extent 100, center 25, world 0..200: newExtent 110, min
         * 25-110*0.25 = -2.5, max 25+110*0.75 = 107.5; min is below 0, so both shift right to
         * 0..110. Shifting before clipping keeps the extent whenever it fits in the world; the
         * final clip only cuts when it does not.
         */
        operator fun invoke(): Range {
            val newExtent = Math.min(_maxExtent, _extent + _extent * _amount)
            if (_center != null) {
                min = _center - (newExtent) * ((_center - _start) / _extent)
                max = _center + (newExtent) * ((_start + _extent - _center) / _extent)
            } else {
                min = _start
                max = _start + newExtent
            }
            if (min < _minRange) {
                max += _minRange - min
                min = _minRange
            }
            if (max > _maxRange) {
                min -= max - _maxRange
                max = _maxRange
            }
            min = Math.max(_minRange, min)
            max = Math.min(_maxRange, max)
            return this
        }
    }

    /**
     * Keeps state across events: the previous drag event for deltas, the press point as
     * rubber-band anchor, and a node to select alone on release.
     */
    inner class DefaultMouseListener : MouseListener, MouseMotionListener, MouseWheelListener {

        /**
         * Null until the first drag after a release, so that first drag event only records itself
         * and pan or zoom deltas start with the next one.
         */
        private var last: MouseEvent? = null

        private var selectOnRelease: N? = null

        private var zoomOnRelease: Point? = null

        private var zoomingPoint: Point? = null

        private var pressedPoint: Point? = null

        override fun mouseClicked(event: MouseEvent) {

        }

        /**
         * A double-click drills at the press point; otherwise a plain click on a node makes it the
         * only selection, a multiple-selection click toggles it, and a click on empty space clears
         * the selection. pressedPoint is stored before any early return so a later rubber band
         * still has its anchor.
         */
        override fun mousePressed(event: MouseEvent) {
            val view = view
            if (view != null) {
                if (view.model != null) {
                    pressedPoint = Point(event.x, event.y)

                    if (event.clickCount > 1) {
                        // Double-click
                        view.drill(pressedPoint!!.ix, pressedPoint!!.iy)
                    } else {
                        val record = view.getNode(Point(event.x, event.y))
                        if (record != null) {
                            if (!event.isMultipleSelectionKey) {
                                if (view.model!!.selection.isSelected(record)) {
                                    // Clicking the node that is already the sole selection leaves
                                    // the selection as it is and skips the isSelectionMode update.
                                    if (view.model!!.selection.selectedCount <= 1) {
                                        return
                                    }
                                }
                                view.model!!.selection.clearSelection()
                                view.model!!.selection.setSelectedElement(record)
                                view.isSelectionMode = view.model!!.selection.isSelected(record)
                            } else {
                                val selectionMode = !view.model!!.selection.isSelected(record)
                                view.isSelectionMode = selectionMode
                                if (view.isSelectionMode) {
                                    view.model!!.selection.setSelectedState(record, true)
                                } else {
                                    view.model!!.selection.setSelectedState(record, false)
                                }
                            }
                        } else {
                            view.model!!.selection.clearSelection()
                        }
                    }
                }
            }
        }

        override fun mouseReleased(event: MouseEvent) {
            val view = view
            if (view != null) {
                if (view.model != null) {
                    // Popup-trigger releases skip the pending selection and the rubber-band stop;
                    // only other releases apply them.
                    if (!event.isPopupTrigger) {
                        if (selectOnRelease != null && event.isLeftMouseButton) {
                            view.model!!.selection.clearSelection()
                            if (multipleSelectionEnabled) {
                                addToSelection(selectOnRelease!!)
                            } else {
                                setSelection(selectOnRelease)
                            }

                            selectOnRelease = null
                        }

                        if (zoomOnRelease != null) {
                            if (event.isLeftMouseButton) {
                            }
                            zoomOnRelease = null
                        }
                        // Called on every non-popup release, whether or not a band was started,
                        // and throws if the view has no rubberBand.
                        view.rubberBand!!.stopRubberBand()

                    } else {
                        if (selectOnPopupTrigger) {
                            val node = view.getNode(Point(event.x, event.y))
                            setSelection(node)
                        }
                    }
                    // Resetting last makes the next drag start fresh instead of computing a delta
                    // against this gesture's final position.
                    last = null
                }
            }
        }

        override fun mouseEntered(event: MouseEvent) {
            val view = view
            if (view != null) {
                if (view.model != null) {
                    // The probing selection follows the node under the pointer as it enters,
                    // whatever getNode returns there.
                    view.model!!.probing.setSelectedElement(view.getNode(Point(event.x, event.y)))
                }
            }
        }

        override fun mouseExited(event: MouseEvent) {
            val view = view
            if (view != null) {
                if (view.model != null) {
                    view.model!!.probing.clearSelection()
                }
            }
        }

        /**
         * Nothing happens on the first drag event of a gesture, since last is still null; every
         * later event uses last for deltas.
         */
        override fun mouseDragged(event: MouseEvent) {
            val view = view
            if (view != null) {
                if (view.model != null) {
                    if (last != null) {
                        when (mode) {
                            AbstractTreeMapController.Mode.Selection -> if (event.isLeftMouseButton) {
                                // Alt or Shift turns the drag into a rubber band anchored at the
                                // press point; the nodes inside replace the selection, or are
                                // added with the multiple-selection key.
                                if (event.isAltKeyDown || event.isShiftKeyDown) {
                                    view.model!!.probing.clearSelection()
                                    if (multipleSelectionEnabled) {
                                        if (!view.rubberBand!!.rubberBand!!.isActive) {
                                            view.rubberBand!!.startRubberBand(pressedPoint!!.ix, pressedPoint!!.iy)
                                        }

                                        view.rubberBand!!.stretchRubberBand(event.x, event.y)

                                        val r = view.rubberBand!!.getRubberBandScreen()
                                        // The band's screen rectangle is truncated to integer
                                        // coordinates before hit-testing nodes.
                                        val rect = Rectangle(r!!.x.toInt(), r.y.toInt(), r.width.toInt(), r.height.toInt())
                                        val selected = view.getNodes(rect)!!

                                        if (multipleSelectionEnabled && (event.isMultipleSelectionKey)) {
                                            addToSelection(selected)
                                        } else {
                                            view.model!!.selection.setSelectedIterable(selected)
                                        }
                                        selectOnRelease = null
                                    }
                                } else {
                                    // Past the tiles there is no node, and the drag does nothing.
                                    val observation = view.getNode(Point(event.x, event.y)) ?: return

                                    view.model!!.probing.setSelectedElement(observation)

                                    selectOnRelease = null
                                    val isAlreadySelected: Boolean
                                    if (view.model!!.selection != null) {
                                        isAlreadySelected = view.model!!.selection.isSelected(observation)
                                    } else {
                                        isAlreadySelected = false
                                    }
                                    // Without the menu shortcut key, each unselected node the drag
                                    // crosses clears the selection and is then added, so only the
                                    // node under the pointer stays selected; crossing an already
                                    // selected node defers that to release through
                                    // selectOnRelease. With the key, every crossed node is added.
                                    if (!isAlreadySelected && !event.isMenuShortcutKeyDown) {
                                        view.model!!.selection.clearSelection()
                                    }


                                    if (event.isMenuShortcutKeyDown) {
                                        if (multipleSelectionEnabled) {
                                            addToSelection(observation)
                                        } else {
                                            setSelection(observation)
                                        }
                                    } else if (isAlreadySelected) {
                                        selectOnRelease = observation
                                    } else if (multipleSelectionEnabled) {
                                        addToSelection(observation)
                                    } else {
                                        setSelection(observation)
                                    }
                                }
                            }
                            // Pointer positions are converted to world coordinates and the
                            // viewport moves by their difference, opposite to the pointer, so the
                            // content follows the drag. With world 0..100 and viewport 90..100, dx
                            // 5 gives 95..105, which shifts back to 90..100, so panning stops at
                            // the edge.
                            AbstractTreeMapController.Mode.Panning -> if (event.isLeftMouseButton) {
                                val viewport = viewport
                                val world = world

                                val lastWorldX = view.screenTransform.x.screenToWorld(last!!.x)
                                val worldX = view.screenTransform.x.screenToWorld(event.x)
                                val dx = lastWorldX - worldX
                                var xMin = viewport.minX + dx
                                var xMax = viewport.maxX + dx

                                val lastWorldY = view.screenTransform.y.screenToWorld(last!!.y)
                                val worldY = view.screenTransform.y.screenToWorld(event.y)
                                val dy = lastWorldY - worldY
                                var yMin = viewport.minY + dy
                                var yMax = viewport.maxY + dy

                                if (xMin < world.minX) {
                                    xMax += world.minX - xMin
                                    xMin = world.minX
                                }
                                if (xMax > world.maxX) {
                                    xMin -= xMax - world.maxX
                                    xMax = world.maxX
                                }
                                xMin = Math.max(world.minX, xMin)
                                xMax = Math.min(world.maxX, xMax)


                                if (yMin < world.minY) {
                                    yMax += world.minY - yMin
                                    yMin = world.minY
                                }
                                if (yMax > world.maxY) {
                                    yMin -= yMax - world.maxY
                                    yMax = world.maxY
                                }
                                yMin = Math.max(world.minY, yMin)
                                yMax = Math.min(world.maxY, yMax)

                                if (xMin < xMax && yMin < yMax) {
                                    view.zoom(false, xMin, xMax, yMin, yMax)
                                }
                            }
                            // Vertical movement divided by 100 is the zoom amount: dragging down
                            // 10 pixels gives 0.1 (extent grows 10%), dragging up zooms in,
                            // centered on the pointer's world position.
                            AbstractTreeMapController.Mode.Zooming -> if (event.isMiddleMouseButton) {
                                zoom((event.y.toDouble() - last!!.y) / 100.0, view.screenTransform.x.screenToWorld(event.x), view.screenTransform.y.screenToWorld(event.y))
                                zoomOnRelease = null
                            }
                        }
                    }

                    // Updated on every drag event, even ones that changed nothing, so deltas are
                    // always against the immediately previous position.
                    last = event

                }
            }
        }

        /**
         * The node under the pointer becomes the probing element; with no view or model nothing is
         * updated.
         */
        override fun mouseMoved(event: MouseEvent) {
            val view = view
            val nodeUnderPointer = if (view != null) view.getNode(Point(event.x, event.y)) else null
            if (view != null) {
                val model = view.model
                if (model != null) {
                    val probing = model.probing
                    probing?.setSelectedElement(nodeUnderPointer)
                }
            }
        }

        /**
         * One wheel unit gives an amount of 0.002, a 0.2% extent change centered on the pointer;
         * positive rotation enlarges the viewport.
         */
        override fun mouseWheelMoved(e: MouseWheelEvent) {
            val view = view
            if (view != null) {
                zoom(e.wheelRotation.toDouble() / 500.0, view.screenTransform.x.screenToWorld(e.x), view.screenTransform.y.screenToWorld(e.y))
            }
        }

        /**
         * Clears the selected state of one node, leaving the rest of the selection untouched.
         */
        private fun removeFromSelection(observation: N) {
            view!!.model!!.selection.setSelectedState(observation, false)
        }

        /**
         * A non-null node goes to setSelectedElements; null clears the whole selection.
         */
        private fun setSelection(observation: N?) {
            if (observation != null) {
                view!!.model!!.selection.setSelectedElements(observation)
            } else {
                view!!.model!!.selection.clearSelection()
            }
        }

        /**
         * Marks one node as selected without touching the other selected nodes.
         */
        private fun addToSelection(observation: N) {
            view!!.model!!.selection.setSelectedState(observation, true)
        }

        /**
         * Marks every node of the list as selected in one call; used for the rubber-band result
         * with the multiple-selection key.
         */
        private fun addToSelection(newSelection: List<N>) {
            view!!.model!!.selection.setSelectedIterableState(newSelection, true)
        }
    }

}
