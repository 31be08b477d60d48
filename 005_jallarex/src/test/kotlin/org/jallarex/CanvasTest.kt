package org.jallarex

import java.awt.image.BufferedImage
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import org.jallarex.canvas.CPCanvas
import org.jallarex.canvas.PaletteProvider
import org.jallarex.canvas.Rendering
import org.jallarex.color.MkColor
import org.jallarex.color.colorOf
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle
import org.jallarex.graphics.AbstractIDrawing
import org.jallarex.graphics.IGraphics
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
            Square(0.0, 10.0, red).draw(g, point, width, height, clipBounds)
            Square(5.0, 15.0, blue).draw(g, point, width, height, clipBounds)
        }
    }

    /**
     * Prepares every layer of [canvas] at 20x20 and paints them; returns the ARGB pixel at each of
     * [points] given as x to y.
     */
    private fun paint(canvas: CPCanvas, vararg points: Pair<Int, Int>): List<Int> = onEdt {
        canvas.canvas.setSize(20, 20)
        canvas.refresh()
        canvas.canvas.prepare()
        val image = BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB)
        val g = image.createGraphics()
        canvas.canvas.paint(g)
        g.dispose()
        points.map { (x, y) -> image.getRGB(x, y) }
    }

    @Test
    fun layersPaintInTheOrderTheyWereAdded() {
        val canvas = CPCanvas()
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
        val canvas = CPCanvas()
        canvas.addDensityLayer(Rendering.Density, overlapping, LogPressure(), palette)
        assertEquals(listOf(low.rgb, red.rgb, 0), paint(canvas, 2 to 2, 7 to 7, 18 to 2))
    }

    @Test
    fun averagingLayerMixesTheColorsOfOverlappingShapes() {
        val canvas = CPCanvas()
        canvas.addAveragingLayer(Rendering.Density, overlapping)
        assertEquals(
            listOf(red.rgb, colorOf(128, 0, 128).rgb, blue.rgb, 0),
            paint(canvas, 2 to 2, 7 to 7, 12 to 12, 18 to 2)
        )
        assertFailsWith<IllegalArgumentException> { canvas.addAveragingLayer(null, overlapping) }
    }
}
