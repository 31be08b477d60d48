/*
 * Keeps an ordered stack of layers on a Swing panel and shows them in two stages: prepare, which
 * builds a layer's contents for the panel size, and render, which paints every layer in list
 * order. Each add method wraps an IDrawing in a SwingLayer picked by Rendering mode. It attaches a
 * listener so a change to that drawing re-queues just that layer, then queues the first prepare or
 * repaint. The inner panel gathers dirty layers, runs prepare from a timer callback and then
 * repaints. Resizing or a change in showing state marks every layer dirty.
 */
package org.jallarex.canvas

import com.macrofocus.common.collection.CollectionFactory
import com.macrofocus.common.crossplatform.CPHelper
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import com.macrofocus.common.timer.CPTimerListener
import com.macrofocus.common.timing.Timing
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.event.ComponentEvent
import java.awt.event.ComponentListener
import java.awt.event.HierarchyEvent
import javax.swing.JComponent
import javax.swing.JPanel
import org.jallarex.component.CPInteractiveComponent
import org.jallarex.graphics.IDrawing
import org.jallarex.graphics.IDrawingListener
import org.jallarex.graphics.pressure.Pressure

open class CPCanvas : CPInteractiveComponent {
    /**
     * List order is paint order: paint renders first to last, so a later layer is drawn over
     * earlier ones.
     */
    private val layers: MutableList<SwingLayer> = CollectionFactory.copyOnWriteArrayList()

    // Clients should only iterate over the list returned by this function
    // and never mutate it
    fun getLayers(): MutableList<SwingLayer> {
        return layers
    }

    /**
     * Remembers each listener attached to a drawing, keyed by the listener, so removeAllLayers can
     * detach exactly those listeners, also of a drawing registered for two layers.
     */
    private val drawings: MutableMap<IDrawingListener, IDrawing> = CollectionFactory.concurrentHashMap()
    private val listeners = mutableListOf<CanvasListener>()

    open fun updateColorTheme() {}

    /**
     * The anonymous layer keeps the size from its last prepare and passes it to d on each render.
     * No drawing listener is registered, so it is prepared only when all layers are marked dirty
     * (resize, showing change or refresh), and it renders at 0 by 0 until then.
     */
    fun addLayer(d: GraphicsContextDrawing) {
        layers.add(object : SwingLayer {
            private var width = 0
            private var height = 0

            override fun prepare(width: Int, height: Int) {
                this.width = width
                this.height = height
            }

            override fun render(g: Graphics2D) {
                d.draw(g, width.toDouble(), height.toDouble())
            }
        })
    }

    /**
     * Density needs non-null pressure and paletteProvider, and the other three modes need
     * paletteProvider. A null or unlisted rendering throws IllegalArgumentException before any
     * layer is added. AlphaBlended composites at half opacity.
     */
    open fun addDensityLayer(rendering: Rendering?, iDrawing: IDrawing, pressure: Pressure?, paletteProvider: PaletteProvider?) {
        val layer: SwingLayer
        when (rendering) {
            Rendering.Density -> {
                layer = DensitySwingLayer(iDrawing, 0, 0, true, pressure!!, paletteProvider!!)
                layers.add(layer)
            }
            Rendering.Print -> {
                layer = DirectSwingLayer(iDrawing, paletteProvider!!.palette.getColor(1.0))
                layers.add(layer)
            }
            Rendering.AlphaBlended -> {
                val alpha = 0.5f
                layer = BufferedSwingLayer(iDrawing, true, paletteProvider!!.palette.getColor(1.0), AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha))
                layers.add(layer)
            }
            Rendering.Opaque -> {
                layer = BufferedSwingLayer(iDrawing, true, paletteProvider!!.palette.getColor(1.0), null)
                layers.add(layer)
            }
            else -> throw IllegalArgumentException()
        }

        // The listener captures this layer, so a drawing change marks only this layer dirty, not
        // the whole stack.
        registerDrawing(iDrawing, object : IDrawingListener {
            override fun iDrawingChanged() {
                canvas.schedulePrepare(layer)
            }
        })
        canvas.schedulePrepare(layer) // prepare
    }

    /**
     * Same dispatch as addDensityLayer without palette or pressure; AlphaBlended and Opaque build
     * identical layers here.
     */
    open fun addAveragingLayer(rendering: Rendering?, iDrawing: IDrawing) {
        val layer: SwingLayer
        when (rendering) {
            Rendering.Density -> {
                layer = AveragingSwingLayer(iDrawing, true)
                layers.add(layer)
            }
            Rendering.Print -> {
                layer = DirectSwingLayer(iDrawing)
                layers.add(layer)
            }
            Rendering.AlphaBlended -> {
                layer = BufferedSwingLayer(iDrawing, true)
                layers.add(layer)
            }
            Rendering.Opaque -> {
                layer = BufferedSwingLayer(iDrawing, true)
                layers.add(layer)
            }
            else -> throw IllegalArgumentException()
        }

        registerDrawing(iDrawing, object : IDrawingListener {
            override fun iDrawingChanged() {
                canvas.schedulePrepare(layer)
            }
        })
        canvas.schedulePrepare(layer) // prepare
    }

    /**
     * No prepare is ever scheduled for this layer: adding it and changes to its drawing only
     * repaint the panel.
     */
    open fun addLayer(iDrawing: IDrawing) {
        val layer: SwingLayer = DirectSwingLayer(iDrawing)
        layers.add(layer)

        registerDrawing(iDrawing, object : IDrawingListener {
            override fun iDrawingChanged() {
                canvas.scheduleRender() // re-render
            }
        })
        canvas.scheduleRender() // render
    }

    /**
     * Nothing is registered or scheduled; the layer is first prepared at the next full
     * schedulePrepare and first drawn at the next paint.
     */
    fun addNativeLayer(layer: SwingLayer) {
        layers.add(layer)
    }

    open fun addBufferedLayer(iDrawing: IDrawing) {
        val layer: SwingLayer = BufferedSwingLayer(iDrawing, true)
        layers.add(layer)

        registerDrawing(iDrawing, object : IDrawingListener {
            override fun iDrawingChanged() {
                canvas.schedulePrepare(layer) // prepare
            }
        })
        canvas.schedulePrepare(layer) // prepare
    }

    private fun registerDrawing(drawing: IDrawing, listener: IDrawingListener) {
        drawings[listener] = drawing
        drawing.addIDrawingListener(listener)
    }

    open fun removeAllLayers() {
        // Removed layers stop painting at once; detaching their listeners next stops drawing
        // changes from scheduling work for them.
        layers.clear()
        for ((listener, drawing) in drawings) {
            drawing.removeIDrawingListener(listener)
        }
        drawings.clear()
    }

    val showTiming: MutableProperty<Boolean> = SimpleProperty(false)
    val prepareTiming = Timing()
    val renderTiming = Timing()
    val interactTiming = Timing()

    inner class CanvasComponent : JPanel() {
        private val dirtyLayers = HashSet<SwingLayer>()
        // Both schedulePrepare overloads restart this timer, so prepare runs from its callback
        // rather than inside the caller.
        protected val timer = CPHelper.getInstance().createTimer("Canvas\$Prepare", 40, true, object : CPTimerListener {
            override fun timerTriggered() {
                prepare()
            }
        })

        init {
            // Non-opaque so whatever lies behind the panel shows where layers leave pixels
            // transparent.
            isOpaque = false
            addComponentListener(object : ComponentListener {
                override fun componentResized(e: ComponentEvent) {
                    notifySizeChanged(width, height)
                    schedulePrepare()
                }

                override fun componentMoved(e: ComponentEvent) {}
                override fun componentShown(e: ComponentEvent) {}
                override fun componentHidden(e: ComponentEvent) {}
            })

            // Covers layers marked dirty while hidden, when schedulePrepare skipped restarting the
            // timer.
            addHierarchyListener { e ->
                if ((e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong()) != 0L) {
                    notifySizeChanged(width, height)
                    schedulePrepare()
                }
            }

            updateUI()
        }

        override fun updateUI() {
            // Swing installs look-and-feel colours only over a null or UI-resource background, so
            // clearing it first lets super.updateUI set the default before updateColorTheme runs.
            setBackground(null)
            super.updateUI()
            updateColorTheme()
        }

        fun schedulePrepare(layer: SwingLayer) {
            dirtyLayers.add(layer)
            if (isShowing) {
                timer.restart()
            }
        }

        fun schedulePrepare() {
            // Repaints at once with current contents, then marks every layer so the next prepare
            // rebuilds them all.
            scheduleRender()
            for (layer in getLayers()) {
                dirtyLayers.add(layer)
            }
            if (isShowing) {
                timer.restart()
            }
        }

        fun prepare() {
            prepareTiming.start()

            val width = width
            val height = height

            val dirtyLayers: MutableList<SwingLayer>
            // Copying and clearing under the lock means a layer marked dirty while the loop below
            // runs stays queued for the next prepare.
            synchronized(this.dirtyLayers) {
                dirtyLayers = ArrayList(this.dirtyLayers)
                this.dirtyLayers.clear()
            }
            for (layer in dirtyLayers) {
                layer.prepare(width, height)
            }

            prepareTiming.stop()
            scheduleRender()
        }

        fun scheduleRender() {
            redraw()
        }

        override fun paint(g: Graphics) {
            val start = System.currentTimeMillis()

            renderTiming.start()

            // When printing, dirty layers are prepared inline so the printed output includes
            // pending changes.
            if (isPaintingForPrint) {
                prepare()
            }
            val g2 = g as Graphics2D
            g2.font = this.font
            for (layer in getLayers()) {
                layer.render(g2)
            }

            renderTiming.stop()

            if (showTiming.value) {
                val delta = System.currentTimeMillis() - start
                val fps = if (delta > 0) 1 / delta else 0L

                g2.color = Color.red
                // Lines stack upward from the bottom edge 12 pixels apart, e.g. at y 288, 276 and
                // 264 for height 300.
                var y = height
                val dist = 12
                y -= dist
                g2.drawString("Prepare: " + prepareTiming.getLastDuration() + " ms", 5, y)
                y -= dist
                g2.drawString("Render: " + renderTiming.getLastDuration() + " ms", 5, y)
                y -= dist
                g2.drawString("Interact: " + interactTiming.getLastDuration() + " ms", 5, y)
            }
        }
    }


    val canvas = this.CanvasComponent()

    /**
     * Properties initialize in declaration order, so this must follow both canvas and
     * interactTiming, which it receives.
     */
    val handler = SwingCanvasHandler(canvas, interactTiming)

    open val width: Double
        get() = nativeComponent.width.toDouble()

    open val height: Double
        get() = nativeComponent.height.toDouble()

    open fun addCanvasListener(l: CanvasListener) {
        listeners.add(l)
    }

    protected open fun notifySizeChanged(width: Int, height: Int) {
        for (listener in listeners) {
            listener.sizeChange(width, height)
        }
    }

    /**
     * Re-run prepare  for all layers
     */
    fun refresh() {
        canvas.schedulePrepare()
    }

    /**
     * Re-run render for all layers
     */
    fun redraw() {
        nativeComponent.repaint()
    }

    /**
     * Mouse, wheel, key and context menu registrations all go to the handler built around the
     * canvas panel.
     */
    override fun addMouseListener(l: MouseListener) {
        handler.addMouseListener(l)
    }

    override fun addMouseMotionListener(l: MouseMotionListener) {
        handler.addMouseMotionListener(l)
    }

    override fun removeMouseListener(l: MouseListener) {
        handler.removeMouseListener(l)
    }

    override fun removeMouseMotionListener(l: MouseMotionListener) {
        handler.removeMouseMotionListener(l)
    }

    fun addMouseWheelListener(l: MouseWheelListener) {
        handler.addMouseWheelListener(l)
    }

    fun addKeyListener(l: KeyListener) {
        handler.addKeyListener(l)
    }

    fun addContextMenuListener(l: ContextMenuListener) {
        handler.addContextMenuListener(l)
    }

    override val nativeComponent: JComponent
        get() = canvas
}
