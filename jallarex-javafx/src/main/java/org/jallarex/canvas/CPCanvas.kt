/*
 * Hosts a JavaFX canvas inside a StackPane, paints an ordered stack of layers onto it, and adapts
 * mouse, wheel, key and context-menu input to the library's own listener types. Painting runs in
 * two timed stages. Marking layers dirty restarts a prepare timer, which lets each dirty layer
 * rebuild its content for the current size. A render timer then clears the canvas and repaints
 * every layer in list order on the FX application thread. Drawing listeners added with each layer
 * feed this cycle, and size changes mark every layer dirty.
 */
package org.jallarex.canvas

import com.macrofocus.common.crossplatform.CPHelper
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import com.macrofocus.common.timer.CPTimer
import com.macrofocus.common.timer.CPTimerListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.function.Consumer
import javafx.application.Platform
import javafx.beans.InvalidationListener
import javafx.scene.canvas.GraphicsContext
import javafx.scene.input.ScrollEvent
import javafx.scene.layout.StackPane
import org.jallarex.component.CPInteractiveComponent
import org.jallarex.graphics.CPGraphicsContext2D
import org.jallarex.graphics.IDrawing
import org.jallarex.graphics.IDrawingListener
import org.jallarex.graphics.pressure.Pressure

/**
 * A building block of visualization applications
 * that provides a flexible area for advanced graphics.
 *
 * ```java
 *     CPCanvas javaFXCanvas = new CPCanvas();
 * ```
 *
 * A [CPCanvas] is the ideal component for developers to
 * build custom charts and other visualization components.
 * By default, empty [CPCanvas] is transparent.
 *
 *
 * A canvas has responsive mouse events for interaction.
 *
 * ```java
 *     // Canvas for displaying a network.
 *     CPCanvas nodeLinkCanvas = new CPCanvas();
 * ```
 *
 * @see javafx.scene.canvas.Canvas
 */
open class CPCanvas : CPInteractiveComponent {
    /**
     * The list order is the paint order, so a layer added later is drawn over earlier ones. The
     * copy-on-write list lets render iterate a stable snapshot while layers are added or cleared.
     */
    private val layers: MutableList<JavaFXLayer> = CopyOnWriteArrayList()
    /**
     * Maps each listener added to a drawing to that drawing, so removeAllLayers can detach exactly
     * those listeners, also of a drawing registered twice.
     */
    private val drawings: MutableMap<IDrawingListener, IDrawing> = ConcurrentHashMap()
    /**
     * Size listeners are only added, never removed, and are called in the order they were added.
     */
    private val listeners: MutableList<CanvasListener> = ArrayList()
    /**
     * The listeners that hold the canvas' mouse handlers, which only they can remove.
     */
    private var mouseListener: MouseListener? = null
    private var mouseMotionListener: MouseMotionListener? = null
    val showTiming: MutableProperty<Boolean> = SimpleProperty(false)

    /**
     * The canvas below is its only child, and its size is bound to this pane, so the pane's size
     * drives all preparation.
     */
    override val nativeComponent: StackPane = StackPane()

    val canvas = CanvasComponent()
    /**
     * Fires separately for width and height, so a resize in both directions notifies listeners
     * twice; the values are truncated, e.g. 300.7 becomes 300.
     */
    val listener = InvalidationListener {
        notifySizeChanged(canvas.width.toInt(), canvas.height.toInt())
        canvas.schedulePrepare()
    }

    /**
     * The listeners are attached before the bindings, so a change of size caused by binding still
     * reaches them; the final call prepares the initial layers in any case.
     */
    init {
        canvas.widthProperty().addListener(listener)
        canvas.heightProperty().addListener(listener)
        nativeComponent.children.add(canvas)
        canvas.widthProperty().bind(nativeComponent.widthProperty())
        canvas.heightProperty().bind(nativeComponent.heightProperty())
        canvas.schedulePrepare()
    }

    /**
     * The wrapper prepares nothing and redraws on every render with the outer width and height, so
     * only a render is scheduled. No drawing listener is registered, so later changes appear only
     * after redraw or refresh.
     */
    fun addLayer(d: GraphicsContextDrawing) {
        layers.add(object : JavaFXLayer {
            override fun prepare(width: Int, height: Int) {}
            override fun render(g: GraphicsContext?) {
                d.draw(CPGraphicsContext2D(g!!), width, height)
            }
        })
        canvas.scheduleRender()
    }

    /**
     * Only this layer is marked dirty; the caller must call refresh or redraw itself when its
     * content changes.
     */
    fun addNativeLayer(d: JavaFXLayer) {
        layers.add(d)
        canvas.schedulePrepare(d)
    }

    /**
     * A null rendering goes to the else branch and throws. AlphaBlended and Opaque need a non-null
     * paletteProvider. A Density layer needs a non-null pressure and paletteProvider once it
     * prepares an active drawing at a positive size. The density layer starts at size 0×0 and
     * takes its real size from its first prepare.
     */
    open fun addDensityLayer(
        rendering: Rendering?, iDrawing: IDrawing, pressure: Pressure?, paletteProvider: PaletteProvider?
    ) {
        val layer: JavaFXLayer
        when (rendering) {
            Rendering.Density -> {
                layer = DensityJavaFXLayer(iDrawing, 0, 0, true, pressure, paletteProvider)
                layers.add(layer)
            }
            Rendering.AlphaBlended -> {
                val alpha = 0.5
                // AlphaBlended and Opaque differ only in this alpha argument; both take the
                // palette color at 1.0.
                layer = BufferedJavaFXLayer(iDrawing, true, paletteProvider!!.palette.getColor(1.0), alpha)
                layers.add(layer)
            }
            Rendering.Opaque -> {
                layer = BufferedJavaFXLayer(iDrawing, true, paletteProvider!!.palette.getColor(1.0), null)
                layers.add(layer)
            }
            else -> throw IllegalArgumentException()
        }

        // A change of the drawing re-prepares only this layer, and that prepare is followed by a
        // render.
        registerDrawing(iDrawing, object : IDrawingListener {
            override fun iDrawingChanged() {
                canvas.schedulePrepare(layer)
            }
        })
        canvas.schedulePrepare(layer)
    }

    /**
     * A null rendering throws here too. AlphaBlended and Opaque build the same buffered layer.
     */
    open fun addAveragingLayer(rendering: Rendering?, iDrawing: IDrawing) {
        val layer: JavaFXLayer
        when (rendering) {
            Rendering.Density -> {
                layer = AveragingJavaFXLayer(iDrawing, true)
                layers.add(layer)
            }
            Rendering.AlphaBlended -> {
                layer = BufferedJavaFXLayer(iDrawing, true)
                layers.add(layer)
            }
            Rendering.Opaque -> {
                layer = BufferedJavaFXLayer(iDrawing, true)
                layers.add(layer)
            }
            else -> throw IllegalArgumentException()
        }

        registerDrawing(iDrawing, object : IDrawingListener {
            override fun iDrawingChanged() {
                canvas.schedulePrepare(layer)
            }
        })
        canvas.schedulePrepare(layer)
    }

    /**
     * A change of this drawing only repaints, with no prepare, while adding it marks every
     * existing layer dirty.
     */
    open fun addLayer(iDrawing: IDrawing) {
        val layer = DirectJavaFXLayer(iDrawing)
        layers.add(layer)

        registerDrawing(iDrawing, object : IDrawingListener {
            override fun iDrawingChanged() {
                canvas.scheduleRender()
            }
        })
        canvas.schedulePrepare()
    }

    open fun addBufferedLayer(iDrawing: IDrawing) {
        val layer = BufferedJavaFXLayer(iDrawing, true)
        layers.add(layer)

        registerDrawing(iDrawing, object : IDrawingListener {
            override fun iDrawingChanged() {
                canvas.schedulePrepare(layer)
            }
        })
        canvas.schedulePrepare(layer)
    }

    /**
     * The map entry is made before the listener is attached, so removeAllLayers can find each
     * listener that is attached.
     */
    private fun registerDrawing(drawing: IDrawing, listener: IDrawingListener) {
        drawings[listener] = drawing
        drawing.addIDrawingListener(listener)
    }

    /**
     * Clears the layers first, so the next render paints an empty canvas, and then detaches each
     * drawing listener. It schedules no render itself, and it leaves canvas listeners and input
     * handlers in place.
     */
    open fun removeAllLayers() {
        layers.clear()

        // Then remove all listeners

        drawings.forEach { listener: IDrawingListener, drawing: IDrawing ->
            drawing.removeIDrawingListener(
                listener
            )
        }
        drawings.clear()
    }

    inner class CanvasComponent : ResizableCanvas() {
        /**
         * Plain HashSet, so it is only read and written under its own lock.
         */
        private val dirtyLayers: MutableSet<JavaFXLayer> = HashSet()
        /**
         * The prepare timer calls prepare directly from its callback without switching threads,
         * unlike the render timer.
         */
        protected val prepareTimer: com.macrofocus.common.timer.CPTimer = com.macrofocus.common.crossplatform.CPHelper.getInstance().createTimer(
            "CanvasPrepareTimer", 40, true, object : CPTimerListener {
                override fun timerTriggered() {
                    prepare()
                }
            })
        /**
         * Rendering touches the GraphicsContext, so it is moved to the FX thread when the timer
         * fires elsewhere. It is skipped while the canvas is hidden.
         */
        protected val renderTimer: CPTimer = CPHelper.getInstance().createTimer("CanvasRenderTimer", 40, false, object : CPTimerListener {
            override fun timerTriggered() {
                if (Platform.isFxApplicationThread()) {
                    if (canvas.isVisible()) {
                        render()
                    }
                } else {
                    Platform.runLater {
                        if (canvas.isVisible()) {
                            render()
                        }
                    }
                }
            }
        })

        /**
         * Adding a layer that is already dirty changes nothing, so repeated changes before the
         * timer fires lead to one prepare of that layer.
         */
        fun schedulePrepare(layer: JavaFXLayer) {
            synchronized(dirtyLayers) { dirtyLayers.add(layer) }

            prepareTimer.restart()
        }

        fun schedulePrepare() {
            synchronized(dirtyLayers) { layers.forEach(Consumer { layer: JavaFXLayer -> dirtyLayers.add(layer) }) }

            prepareTimer.restart()
        }

        /**
         * The dirty set is copied and cleared under its lock. A layer marked dirty while the copy
         * is being prepared stays in the set for the next run, so it is not lost. Every prepare
         * ends by scheduling a render.
         */
        fun prepare() {
            val width = getWidth()
            val height = getHeight()

            val dirtyLayers: List<JavaFXLayer>
            synchronized(this.dirtyLayers) {
                dirtyLayers = ArrayList(this.dirtyLayers)
                this.dirtyLayers.clear()
            }

            dirtyLayers.forEach(
                Consumer { layer: JavaFXLayer -> layer.prepare(width.toInt(), height.toInt()) })

            scheduleRender()
        }

        /**
         * The whole canvas is cleared before the layers are painted, so an empty layer list leaves
         * it transparent. Save and restore keep transforms, clips and paint settings set by one
         * layer from leaking into the next.
         */
        fun render() {
            val g2d = this.getGraphicsContext2D()
            g2d.clearRect(0.0, 0.0, canvas.getWidth(), canvas.getHeight())
            layers.forEach(
                Consumer { layer: JavaFXLayer ->
                    g2d.save()
                    layer.render(g2d)
                    g2d.restore()
                })
        }

        fun scheduleRender() {
            renderTimer.restart()
        }
    }

    /**
     * The canvas is bound to the pane, so these match the canvas size that layers are prepared
     * with.
     */
    open val width: Double
        get() = nativeComponent.getWidth()

    open val height: Double
        get() = nativeComponent.getHeight()

    open fun addCanvasListener(l: CanvasListener) {
        listeners.add(l)
    }

    protected open fun notifySizeChanged(width: Int, height: Int) {
        for (listener in listeners) {
            listener.sizeChange(width, height)
        }
    }

    /**
     * Re-prepares every layer and then renders; redraw only renders with what the layers already
     * hold.
     */
    fun refresh() {
        canvas.schedulePrepare()
    }

    fun redraw() {
        canvas.scheduleRender()
    }

    /**
     * Setting each onX handler replaces the previous one, so only the latest mouse listener
     * receives events. Removing an earlier one afterwards does nothing, since it no longer equals
     * mouseListener.
     */
    public override fun addMouseListener(l: MouseListener) {
        mouseListener = l
        canvas.setOnMouseClicked { event: javafx.scene.input.MouseEvent -> l.mouseClicked(JavaFXMouseEvent(event)) }
        canvas.setOnMousePressed { event: javafx.scene.input.MouseEvent -> l.mousePressed(JavaFXMouseEvent(event)) }
        canvas.setOnMouseReleased { event: javafx.scene.input.MouseEvent -> l.mouseReleased(JavaFXMouseEvent(event)) }
        canvas.setOnMouseEntered { event: javafx.scene.input.MouseEvent -> l.mouseEntered(JavaFXMouseEvent(event)) }
        canvas.setOnMouseExited { event: javafx.scene.input.MouseEvent -> l.mouseExited(JavaFXMouseEvent(event)) }
    }

    override fun addMouseMotionListener(l: MouseMotionListener) {
        mouseMotionListener = l
        canvas.setOnMouseDragged { event: javafx.scene.input.MouseEvent -> l.mouseDragged(JavaFXMouseEvent(event)) }
        canvas.setOnMouseMoved { event: javafx.scene.input.MouseEvent -> l.mouseMoved(JavaFXMouseEvent(event)) }
    }

    /**
     * Only the onX handlers are cleared. The focus handler added by addKeyListener is a separate
     * event handler and keeps running.
     */
    public override fun removeMouseListener(l: MouseListener) {
        if (l == mouseListener) {
            mouseListener = null
            canvas.onMouseClicked = null
            canvas.onMousePressed = null
            canvas.onMouseReleased = null
            canvas.onMouseEntered = null
            canvas.onMouseExited = null
        }
    }

    public override fun removeMouseMotionListener(l: MouseMotionListener) {
        if (l == mouseMotionListener) {
            mouseMotionListener = null
            canvas.onMouseDragged = null
            canvas.onMouseMoved = null
        }
    }

    /**
     * setOnScroll replaces any earlier wheel listener. The sign of deltaY is flipped, so scrolling
     * up, which gives a positive deltaY in JavaFX, reports a negative rotation; e.g. deltaY 40.0
     * gives -40.0.
     */
    fun addMouseWheelListener(l: MouseWheelListener) {
        canvas.setOnScroll { event: ScrollEvent ->
            l.mouseWheelMoved(object : MouseWheelEvent {
                override val x: Int
                    get() = event.x.toInt()

                override val y: Int
                    get() = event.y.toInt()

                override val wheelRotation: Double
                    get() = -event.deltaY
            })
        }
    }

    /**
     * Handlers are added, not set, so each call adds another listener, and there is no method to
     * remove them.
     */
    fun addKeyListener(l: KeyListener) {
        // The canvas takes the focus when pressed, so that its keys reach the listener.
        canvas.isFocusTraversable = true
        canvas.addEventHandler(javafx.scene.input.MouseEvent.MOUSE_PRESSED) { canvas.requestFocus() }
        canvas.addEventHandler(javafx.scene.input.KeyEvent.KEY_PRESSED) { e -> l.keyPressed(JavaFXKeyEvent(e)) }
        canvas.addEventHandler(javafx.scene.input.KeyEvent.KEY_RELEASED) { e -> l.keyReleased(JavaFXKeyEvent(e)) }
        canvas.addEventHandler(javafx.scene.input.KeyEvent.KEY_TYPED) { e -> l.keyTyped(JavaFXKeyEvent(e)) }
    }

    /**
     * Each call adds another handler. The coordinates are truncated to ints once, when the event
     * object is built.
     */
    fun addContextMenuListener(l: ContextMenuListener) {
        canvas.addEventHandler(javafx.scene.input.ContextMenuEvent.CONTEXT_MENU_REQUESTED) { e ->
            l.contextMenu(object : ContextMenuEvent {
                override val x = e.x.toInt()
                override val y = e.y.toInt()
            })
        }
    }

    /**
     * JavaFX key codes are the AWT ones that the listeners compare with.
     */
    private class JavaFXKeyEvent(event: javafx.scene.input.KeyEvent) : KeyEvent {
        override val keyCode = event.code.code
    }
}
