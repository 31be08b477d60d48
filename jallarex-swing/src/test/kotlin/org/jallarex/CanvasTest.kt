/*
 * Exercises CPCanvas on Swing by painting its layers into an offscreen 20 by 20 image and
 * comparing pixels at chosen points. The tests cover plain, buffered, density and averaging
 * layers, and check mouse listener removal and how right clicks are routed. The paint helper runs
 * the whole cycle on the event dispatch thread in a fixed order: size, refresh, prepare, then
 * paint. The test drawings build their squares with the IGraphics path calls and ignore the point,
 * size and clip they are given.
 */
package org.jallarex

import java.awt.event.MouseEvent as AwtMouseEvent
import java.awt.image.BufferedImage
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import org.jallarex.canvas.BufferedSwingLayer
import org.jallarex.canvas.CPCanvas
import org.jallarex.canvas.MouseEvent
import org.jallarex.canvas.MouseListener
import org.jallarex.canvas.MouseMotionListener
import org.jallarex.canvas.PaletteProvider
import org.jallarex.canvas.Rendering
import org.jallarex.color.MkColor
import org.jallarex.color.colorOf
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle
import org.jallarex.graphics.AbstractIDrawing
import org.jallarex.graphics.IGraphics
import org.jallarex.graphics.pressure.LinearPressure
import org.jallarex.graphics.pressure.LogPressure
import org.jallarex.palette.FixedPalette

class CanvasTest {
    /**
     * Fills the square from ([from], [from]) to ([to], [to]) with [color].
     */
    private class Square(val from: Double, val to: Double, val color: MkColor, override val isActive: Boolean = true) : AbstractIDrawing() {
        override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
            g.color = color
            g.beginPath()
            g.moveTo(from, from)
            g.lineTo(to, from)
            g.lineTo(to, to)
            g.lineTo(from, to)
            g.closePath()
            g.fill()
        }
    }

    private val red = colorOf(255, 0, 0)
    private val blue = colorOf(0, 0, 255)

    /**
     * A red square and a blue one overlapping it from (5, 5) to (10, 10).
     */
    private val overlapping = object : AbstractIDrawing() {
        override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
            // Red first, then blue, so in the overlap from 5 to 10 blue is on top, or is counted
            // as a second cover by the density and averaging layers.
            Square(0.0, 10.0, red).draw(g, point, width, height, clipBounds)
            Square(5.0, 15.0, blue).draw(g, point, width, height, clipBounds)
        }
    }

    /**
     * Prepares every layer of [canvas] at 20x20 and paints them; returns the ARGB pixel at each of
     * [points] given as x to y.
     */
    private fun paint(canvas: CPCanvas, vararg points: Pair<Int, Int>): List<Int> = onEdt {
        // The size is set before refresh and prepare so that the layers are prepared at 20 by 20.
        canvas.canvas.setSize(20, 20)
        canvas.refresh()
        canvas.canvas.prepare()
        // A new ARGB image starts fully transparent, so a pixel of 0 means nothing was painted
        // there.
        val image = BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB)
        val g = image.createGraphics()
        canvas.canvas.paint(g)
        g.dispose()
        points.map { (x, y) -> image.getRGB(x, y) }
    }

    @Test
    fun layersPaintInTheOrderTheyWereAdded() {
        val canvas = CPCanvas()
        // (2, 2) is only in red. At (7, 7) blue wins because its layer was added later. (12, 12)
        // is only in blue. (18, 2) lies only in the inactive 0..20 square, and its 0 shows that
        // inactive layers are not painted; that square also covers (12, 12) without turning it
        // red.
        canvas.addBufferedLayer(Square(0.0, 10.0, red))
        canvas.addLayer(Square(5.0, 15.0, blue))
        canvas.addLayer(Square(0.0, 20.0, red, isActive = false))
        assertEquals(
            listOf(red.rgb, blue.rgb, blue.rgb, 0),
            paint(canvas, 2 to 2, 7 to 7, 12 to 12, 18 to 2)
        )
    }

    @Test
    fun densityLayerColorsPixelsByHowManyShapesCoverThem() {
        val low = colorOf(0, 255, 0)
        val palette = object : PaletteProvider {
            override val palette = FixedPalette(low, red)
        }
        for (pressure in listOf(LogPressure(), LinearPressure())) {
            val canvas = CPCanvas()
            // (2, 2) is covered once and takes the palette's low end. (7, 7) is covered twice, the
            // most of any pixel, and takes red. Both pressures must give this, and the message
            // names the one that fails.
            canvas.addDensityLayer(Rendering.Density, overlapping, pressure, palette)
            assertEquals(listOf(low.rgb, red.rgb, 0), paint(canvas, 2 to 2, 7 to 7, 18 to 2), "$pressure")
        }
    }

    /**
     * A palette from half red to red draws a drawing of no colour of its own in red at half
     * opacity.
     */
    @Test
    fun bufferedLayerDrawsInThePaletteColour() {
        val uncoloured = object : AbstractIDrawing() {
            override fun draw(g: IGraphics, point: Point2D?, width: Double, height: Double, clipBounds: Rectangle) {
                g.beginPath()
                g.moveTo(0.0, 0.0)
                g.lineTo(10.0, 0.0)
                g.lineTo(10.0, 10.0)
                g.lineTo(0.0, 10.0)
                g.closePath()
                g.fill()
            }
        }
        val palette = object : PaletteProvider {
            override val palette = FixedPalette(colorOf(128, 0, 0), red)
        }
        val canvas = CPCanvas()
        canvas.addNativeLayer(BufferedSwingLayer(uncoloured, true, palette))
        val (inside, outside) = paint(canvas, 2 to 2, 18 to 2)
        // Masking with 0xFFFFFF keeps the colour bits, which must be pure red. Shifting right by
        // 24 leaves the alpha, which must be 128.
        assertEquals(0xFF0000 to 128, (inside and 0xFFFFFF) to (inside ushr 24))
        assertEquals(0, outside)
    }

    @Test
    fun averagingLayerMixesTheColorsOfOverlappingShapes() {
        val canvas = CPCanvas()
        canvas.addAveragingLayer(Rendering.Density, overlapping)
        // In the overlap, red (255, 0, 0) and blue (0, 0, 255) average to 127.5, which rounds to
        // 128 in both channels.
        assertEquals(
            listOf(red.rgb, colorOf(128, 0, 128).rgb, blue.rgb, 0),
            paint(canvas, 2 to 2, 7 to 7, 12 to 12, 18 to 2)
        )
        // The averaging layer rejects a null rendering.
        assertFailsWith<IllegalArgumentException> { canvas.addAveragingLayer(null, overlapping) }
    }

    /**
     * Counts the clicks and moves it is told of in [events], under [name].
     */
    private class Counter(val name: String, val events: MutableList<String>) : MouseListener, MouseMotionListener {
        override fun mouseClicked(event: MouseEvent) {
            events += "$name click"
        }
        override fun mouseMoved(event: MouseEvent) {
            events += "$name move"
        }
        override fun mousePressed(event: MouseEvent) {}
        override fun mouseReleased(event: MouseEvent) {}
        override fun mouseEntered(event: MouseEvent) {}
        override fun mouseExited(event: MouseEvent) {}
        override fun mouseDragged(event: MouseEvent) {}
    }

    @Test
    fun removedMouseListenersHearNoMoreEvents() {
        val events = mutableListOf<String>()
        val canvas = CPCanvas()
        val removed = Counter("removed", events)
        val kept = Counter("kept", events)
        onEdt {
            val component = canvas.nativeComponent
            // Each event is at (5, 5) with one click, no popup trigger and the left button.
            fun send(id: Int) = component.dispatchEvent(AwtMouseEvent(component, id, 0, 0, 5, 5, 1, false, AwtMouseEvent.BUTTON1))
            for (l in listOf(removed, kept)) {
                canvas.addMouseListener(l)
                canvas.addMouseMotionListener(l)
            }
            // The removed counter is taken off both lists. The later calls must neither throw nor
            // affect the kept counter.
            canvas.removeMouseListener(removed)
            canvas.removeMouseMotionListener(removed)
            // Removing again, or removing one never added, does nothing.
            canvas.removeMouseListener(removed)
            canvas.removeMouseMotionListener(Counter("never added", events))
            send(AwtMouseEvent.MOUSE_CLICKED)
            send(AwtMouseEvent.MOUSE_MOVED)
        }
        // Only the kept counter hears, and it hears the click before the move.
        assertEquals(listOf("kept click", "kept move"), events)
    }

    @Test
    fun aRightClickWithNoContextMenuListenerGoesNowhere() {
        val events = mutableListOf<String>()
        val canvas = CPCanvas()
        canvas.addMouseListener(Counter("l", events))
        onEdt {
            val component = canvas.nativeComponent
            // The first pass sends a right-button press flagged as a popup trigger, then its
            // release and click. The second pass sends a plain left-button sequence. Counter
            // records only clicks, so the single entry shows that the right-button click was
            // withheld from the listener.
            for (popup in listOf(true, false)) {
                val button = if (popup) AwtMouseEvent.BUTTON3 else AwtMouseEvent.BUTTON1
                for (id in listOf(AwtMouseEvent.MOUSE_PRESSED, AwtMouseEvent.MOUSE_RELEASED, AwtMouseEvent.MOUSE_CLICKED)) {
                    component.dispatchEvent(AwtMouseEvent(component, id, 0, 0, 5, 5, 1, popup && id == AwtMouseEvent.MOUSE_PRESSED, button))
                }
            }
        }
        assertEquals(listOf("l click"), events)
    }
}
