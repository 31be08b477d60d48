/*
 * Adapts IGraphics to a Swing Graphics2D. Shapes passed to draw and fill are converted segment by
 * segment by toPath. beginPath, moveTo, lineTo and closePath build a private Path2D that stroke
 * and fill paint. That path survives painting until the next beginPath, so a stroke followed by a
 * fill paints the same outline. Line width and dash each replace the stroke of g with a new
 * BasicStroke that copies the other attributes.
 */
package org.jallarex.graphics

import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Graphics2D
import java.awt.geom.Line2D
import java.awt.geom.Path2D
import org.jallarex.color.MkColor
import org.jallarex.geom.PathIterator
import org.jallarex.geom.Shape

/**
 * Paints on a Swing [Graphics2D]: color, stroke, alpha and transform are those of [g], so they
 * stay set on it after drawing.
 */
class SwingIGraphics(private val g: Graphics2D) : AbstractIGraphics() {
    /**
     * Replaced only by beginPath. Without a beginPath, later moveTo and lineTo calls extend the
     * previous path.
     */
    private var path = Path2D.Double()

    /**
     * If g holds some other kind of stroke, a default BasicStroke stands in, so its cap, join and
     * dash are what get copied.
     */
    private val basicStroke: BasicStroke
        get() = g.stroke as? BasicStroke ?: BasicStroke()

    override var lineWidth: Double
        get() = basicStroke.lineWidth.toDouble()
        set(lineWidth) {
            val s = basicStroke
            g.stroke = BasicStroke(lineWidth.toFloat(), s.endCap, s.lineJoin, s.miterLimit, s.dashArray, s.dashPhase)
        }

    override fun setLineDash(dashPatern: FloatArray?) {
        // Swing takes null, not an empty array, for a solid line.
        val s = basicStroke
        g.stroke = BasicStroke(s.lineWidth, s.endCap, s.lineJoin, s.miterLimit, dashPatern?.takeIf { it.isNotEmpty() }, 0f)
    }

    override fun setGlobalAlpha(alpha: Double) {
        // SRC_OVER with the given alpha replaces any earlier composite rather than combining with
        // it. Alpha must lie in 0..1 or AlphaComposite throws.
        g.composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha.toFloat())
    }

    override var color: MkColor
        get() = g.color
        set(color) {
            g.color = color
        }

    override fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int) {
        g.drawLine(x1, y1, x2, y2)
    }

    override fun drawLine(x1: Double, y1: Double, x2: Double, y2: Double) {
        // Drawing a Line2D keeps fractional coordinates that the int overload cannot express.
        g.draw(Line2D.Double(x1, y1, x2, y2))
    }

    override fun translate(x: Int, y: Int) {
        g.translate(x, y)
    }

    override fun rotate(theta: Double) {
        g.rotate(theta)
    }

    override fun draw(geometry: Shape) {
        g.draw(toPath(geometry))
    }

    override fun fill(geometry: Shape) {
        g.fill(toPath(geometry))
    }

    override fun beginPath() {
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
        g.draw(path)
    }

    override fun fill() {
        g.fill(path)
    }

    /**
     * The outline of [shape] as a Swing path, segment by segment.
     */
    private fun toPath(shape: Shape): Path2D {
        val it = shape.pathIterator
        // The winding rules and segment types have Swing's values.
        val p = Path2D.Double(it.windingRule)
        val c = DoubleArray(6)
        while (!it.isDone()) {
            // c holds up to three points. A move or line fills the first 2 entries, a quad 4 and a
            // cubic all 6.
            when (it.currentSegment(c)) {
                PathIterator.SEG_MOVETO -> p.moveTo(c[0], c[1])
                PathIterator.SEG_LINETO -> p.lineTo(c[0], c[1])
                PathIterator.SEG_QUADTO -> p.quadTo(c[0], c[1], c[2], c[3])
                PathIterator.SEG_CUBICTO -> p.curveTo(c[0], c[1], c[2], c[3], c[4], c[5])
                PathIterator.SEG_CLOSE -> p.closePath()
            }
            it.next()
        }
        return p
    }
}
