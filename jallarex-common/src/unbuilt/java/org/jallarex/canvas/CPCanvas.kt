/*
 * A Compose-backed interactive canvas that keeps an ordered list of DrawScopeLayers for
 * FunctionalCPCanvas to prepare and render. Each layer built from an IDrawing gets a listener on
 * that drawing, so a change schedules a new prepare of just that layer. The drawings map remembers
 * these listeners so that removeAllLayers can detach them. Size queries, redraw requests and
 * mouse, wheel, key and context-menu listeners are all handed to the shared canvas.
 */
package org.jallarex.canvas

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.macrofocus.common.collection.CollectionFactory
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import java.awt.AlphaComposite
import org.jallarex.component.CPInteractiveComponent
import org.jallarex.graphics.CPGraphicsContext2D
import org.jallarex.graphics.IDrawing
import org.jallarex.graphics.IDrawingListener
import org.jallarex.graphics.pressure.Pressure

open class CPCanvas : CPInteractiveComponent {

    /**
     * The same list object is given to FunctionalCPCanvas at construction, so layers added here
     * are the ones it paints.
     */
    val layers: MutableList<DrawScopeLayer> = CollectionFactory.copyOnWriteArrayList()
    /**
     * Maps each IDrawing to the listener attached to it, for detaching in removeAllLayers.
     */
    private val drawings: MutableMap<IDrawing, IDrawingListener> = CollectionFactory.concurrentHashMap()
    private val listeners = ArrayList<CanvasListener>()
    val showTiming: MutableProperty<Boolean> = SimpleProperty(false)

    val canvas = FunctionalCPCanvas(layers, listeners, showTiming)

    override val nativeComponent: Function2<Composer, Int, Unit>
        get() = canvas.nativeComponent


    /**
     * The wrapper has an empty prepare and draws on every render at the canvas's current size;
     * render needs a non-null DrawScope because of g!!.
     */
    fun addLayer(d: GraphicsContextDrawing) {
        layers.add(object : DrawScopeLayer {
            override fun prepare(width: Int, height: Int) {
            }

            override fun render(g: DrawScope?) {
                d.draw(CPGraphicsContext2D(g!!), getWidth(), getHeight())
            }
        })
    }

    /**
     * A null or unknown rendering throws IllegalArgumentException. Density needs both pressure and
     * paletteProvider to be non-null; the other modes need paletteProvider and take the palette's
     * color at 1.0, with AlphaBlended drawing it at 0.5 alpha using SRC_OVER.
     */
    open fun addDensityLayer(rendering: Rendering?, iDrawing: IDrawing, pressure: Pressure?, paletteProvider: PaletteProvider?) {
        var layer: DrawScopeLayer? = null

        when (rendering) {
            Rendering.Density -> {
                layer = DensitySwingLayer(iDrawing, 0, 0, true, pressure!!, paletteProvider!!)
                layers.add(layer)
            }
            Rendering.AlphaBlended -> {
                val alpha = 0.5f
                layer = BufferedSwingLayer(iDrawing, true, paletteProvider!!.getPalette().getColor(1.0), AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha))
                layers.add(layer)
            }
            Rendering.Opaque -> {
                layer = BufferedSwingLayer(iDrawing, true, paletteProvider!!.getPalette().getColor(1.0), null)
                layers.add(layer)
            }
            Rendering.Print -> {
                layer = DirectSwingLayer(iDrawing, paletteProvider!!.getPalette().getColor(1.0))
                layers.add(layer)
            }
            else -> throw IllegalArgumentException()
        }

        // Every branch above either assigns layer or throws, so the value is non-null here and can
        // be captured by the listener.
        val thatLayer: DrawScopeLayer = layer

        registerDrawing(iDrawing, object : IDrawingListener {
            override fun iDrawingChanged() {
                canvas.schedulePrepare(thatLayer)
            }
        })
        // Schedules a first prepare so the layer has content before its drawing reports any
        // change.
        canvas.schedulePrepare(thatLayer)
    }

    open fun addAveragingLayer(rendering: Rendering?, iDrawing: IDrawing) {
        // do nothing
    }

    fun addNativeLayer(d: DrawScopeLayer) {
        layers.add(d)
    }

    open fun addLayer(iDrawing: IDrawing) {
        // do nothing
    }

    open fun addBufferedLayer(iDrawing: IDrawing) {
        // do nothing
    }


    /**
     * Records the drawing and listener before subscribing, so removeAllLayers can find the
     * listener again.
     */
    private fun registerDrawing(drawing: IDrawing, listener: IDrawingListener) {
        drawings.put(drawing, listener)
        drawing.addIDrawingListener(listener)
    }

    /**
     * Clears the layer list, then detaches every recorded listener, so later changes to the
     * drawings no longer schedule prepares.
     */
    open fun removeAllLayers() {
        layers.clear()

        for ((key, value) in drawings.entries) {
            key.removeIDrawingListener(value)
        }
        drawings.clear()
    }

    open fun getWidth(): Double {
        return canvas.width
    }

    open fun getHeight(): Double {
        return canvas.height
    }

    open fun addCanvasListener(l: CanvasListener) {
        listeners.add(l)
    }

    /**
     * Calls the listeners in the order they were added.
     */
    protected open fun notifySizeChanged(width: Int, height: Int) {
        for (listener in listeners) {
            listener.sizeChange(width, height)
        }
    }

    fun refresh() {
        canvas.schedulePrepare()
    }

    fun redraw() {
        canvas.redraw()
    }

    /**
     * This and the other listener methods below only forward to FunctionalCPCanvas, which owns the
     * registrations.
     */
    override fun addMouseListener(l: MouseListener) {
        canvas.addMouseListener(l)
    }

    override fun addMouseMotionListener(l: MouseMotionListener) {
        canvas.addMouseMotionListener(l)
    }

    override fun removeMouseListener(l: MouseListener) {
        canvas.removeMouseListener(l)
    }

    override fun removeMouseMotionListener(l: MouseMotionListener) {
        canvas.removeMouseMotionListener(l)
    }

    fun addMouseWheelListener(l: MouseWheelListener) {
        canvas.addMouseWheelListener(l)
    }

    fun addKeyListener(l: KeyListener) {
        canvas.addKeyListener(l)
    }

    fun addContextMenuListener(l: ContextMenuListener) {
        canvas.addContextMenuListener(l)
    }

}
