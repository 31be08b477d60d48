package org.jallarex.canvas

import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import org.jallarex.color.MkColor
import org.jallarex.color.colorOf
import org.jallarex.geom.AffineTransform
import org.jallarex.geom.Path2D
import org.jallarex.geom.anyEdge
import org.jallarex.geom.Point2D
import org.jallarex.geom.Shape
import org.jallarex.graphics.AbstractIGraphics

/**
 * Paints into a grid of pixels rather than onto a screen: every pixel that a filled shape covers
 * (at its centre) or that a stroked outline or line passes through is handed to [plot], once per
 * shape, after the current translation and rotation. Pixels outside the clip, (clipX1, clipY1) to
 * (clipX2, clipY2) inclusive, are skipped. Strokes are one pixel wide, and alpha plays no part.
 */
abstract class RasterIGraphics : AbstractIGraphics() {
    protected abstract val clipX1: Int
    protected abstract val clipY1: Int
    protected abstract val clipX2: Int
    protected abstract val clipY2: Int

    protected abstract fun plot(x: Int, y: Int)

    /**
     * Stored only; strokes are plotted one pixel wide whatever this holds.
     */
    override var lineWidth: Double = 1.0

    override var color: MkColor = colorOf(0, 0, 0)

    private val transform = AffineTransform()

    private var path = Path2D.Double()

    /**
     * Alpha is ignored, so every covered pixel is plotted in full.
     */
    override fun setGlobalAlpha(alpha: Double) {}

    override fun translate(x: Int, y: Int) {
        transform.translate(x.toDouble(), y.toDouble())
    }

    override fun rotate(theta: Double) {
        transform.rotate(theta)
    }

    override fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int) {
        drawLine(x1.toDouble(), y1.toDouble(), x2.toDouble(), y2.toDouble())
    }

    override fun drawLine(x1: Double, y1: Double, x2: Double, y2: Double) {
        val c = doubleArrayOf(x1, y1, x2, y2)
        transform.transform(c, 0, c, 0, 2)
        // A fresh set per call, so a pixel is plotted once per line but again by a later call.
        val plotted = HashSet<Long>()
        line(c[0], c[1], c[2], c[3], plotted)
    }

    override fun draw(geometry: Shape) {
        // One set for the whole outline, so a pixel where two edges meet, such as a corner, is
        // plotted once.
        val plotted = HashSet<Long>()
        transform.createTransformedShape(geometry)!!.anyEdge { x1, y1, x2, y2 ->
            line(x1, y1, x2, y2, plotted)
            false
        }
    }

    override fun fill(geometry: Shape) {
        val shape = transform.createTransformedShape(geometry)!!
        val b = shape.bounds2D
        // The bounds are widened to whole pixels and cut to the clip; if they miss the clip, a
        // range is empty and nothing is plotted.
        val x1 = max(clipX1, floor(b.minX).toInt())
        val x2 = min(clipX2, ceil(b.maxX).toInt())
        val y1 = max(clipY1, floor(b.minY).toInt())
        val y2 = min(clipY2, ceil(b.maxY).toInt())
        val p = Point2D.Double()
        for (y in y1..y2) {
            for (x in x1..x2) {
                // A pixel is covered when its centre is inside; for x = 3 the test point is 3.5.
                p.setLocation(x + 0.5, y + 0.5)
                if (shape.contains(p)) plot(x, y)
            }
        }
    }

    override fun beginPath() {
        // A new path, so later moveTo and lineTo calls do not add to shapes already stroked or
        // filled.
        path = Path2D.Double()
    }

    override fun moveTo(x: Double, y: Double) {
        path.moveTo(x, y)
    }

    override fun lineTo(x: Double, y: Double) {
        path.lineTo(x, y)
    }

    override fun closePath() {
        path.closePath()
    }

    override fun stroke() {
        draw(path)
    }

    override fun fill() {
        fill(path)
    }

    /**
     * Steps along the longer axis one pixel at a time, skipping pixels already plotted for the
     * same shape.
     */
    private fun line(x1: Double, y1: Double, x2: Double, y2: Double, plotted: MutableSet<Long>) {
        // For a line from (0, 0) to (5, 2), steps is 5, giving six samples at t = 0, 0.2, ... 1.
        val steps = max(abs(x2 - x1), abs(y2 - y1)).roundToInt()
        for (i in 0..steps) {
            // A zero-length line still plots its one pixel.
            val t = if (steps == 0) 0.0 else i.toDouble() / steps
            val x = floor(x1 + t * (x2 - x1)).toInt()
            val y = floor(y1 + t * (y2 - y1)).toInt()
            // x goes in the high 32 bits and y in the low, masked so a negative y does not fill
            // the high bits; (1, 2) gives 0x0000000100000002.
            if (x in clipX1..clipX2 && y in clipY1..clipY2 && plotted.add((x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL))) {
                plot(x, y)
            }
        }
    }
}
