/*
 * Checks the edge cases of the geometry types. Rectangles that only share an edge do not
 * intersect, and a path with a hole obeys its winding rule. Curved shapes intersect and bound
 * along their curves, not their control points, and path iterators apply a transform. Each test
 * builds its shapes from scratch and asserts on contains, intersects and bounds, so no state
 * passes between tests.
 */
package org.jallarex

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.jallarex.geom.AffineTransform
import org.jallarex.geom.Arc2D
import org.jallarex.geom.Ellipse2D
import org.jallarex.geom.Path
import org.jallarex.geom.PathIterator
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.RoundRectangle2D

/**
 * The tree map's layouts try the shapes' containment; these cases try what they leave out.
 */
class GeometryTest {
    private fun p(x: Double, y: Double) = Point2D.Double(x, y)

    @Test
    fun rectanglesIntersectAndBound() {
        val r = Rectangle2D.Double(0.0, 0.0, 10.0, 10.0)
        // The first rectangle spans 9 to 14 and overlaps the corner from 9 to 10. The second
        // starts exactly at the right edge x = 10, so a shared edge alone does not count as
        // intersecting.
        assertTrue(r.intersects(Rectangle2D.Double(9.0, 9.0, 5.0, 5.0)))
        assertFalse(r.intersects(Rectangle2D.Double(10.0, 0.0, 5.0, 5.0)))
        // The first line crosses from x = -5 to 15 at y 5 to 6, so it passes through the square.
        // The second stays at y -1 to -2, above the top edge at y = 0.
        assertTrue(r.intersectsLine(-5.0, 5.0, 15.0, 6.0))
        assertFalse(r.intersectsLine(-5.0, -1.0, 15.0, -2.0))
        // The bounds are the smallest integer rectangle around the shape. x 0.5 floors to 0 and y
        // -0.5 floors to -1. The right edge 1.5 ceils to 2, giving width 2, and the bottom 1.5
        // ceils to 2, giving height 3.
        val b = Rectangle2D.Double(0.5, -0.5, 1.0, 2.0).bounds
        assertEquals(listOf(0.0, -1.0, 2.0, 3.0), listOf(b.x, b.y, b.width, b.height))
    }

    @Test
    fun pathCrossingsFollowTheWindingRule() {
        // Two squares run in the same direction, the inner one from 2 to 8, so a point inside both
        // is wound twice.
        fun squares(rule: Int) = Path(rule).apply {
            moveTo(0.0, 0.0).lineTo(10.0, 0.0).lineTo(10.0, 10.0).lineTo(0.0, 10.0).close()
            moveTo(2.0, 2.0).lineTo(8.0, 2.0).lineTo(8.0, 8.0).lineTo(2.0, 8.0).close()
        }
        // At (5, 5) the winding count is 2, which is non-zero and so inside. Under even-odd, 2
        // crossings means outside, so the inner square becomes a hole.
        assertTrue(squares(Path.WIND_NON_ZERO).contains(p(5.0, 5.0)))
        assertFalse(squares(Path.WIND_EVEN_ODD).contains(p(5.0, 5.0)))
        assertTrue(squares(Path.WIND_EVEN_ODD).contains(p(1.0, 5.0)))
        assertFalse(squares(Path.WIND_NON_ZERO).contains(p(11.0, 5.0)))
        // The quadratic's apex at t = 0.5 is y = 0.5 * 10 = 5. So (5, 4) lies under the curve,
        // while (5, 6) lies only inside the control triangle and must be outside.
        val curve = Path().moveTo(0.0, 0.0).quadTo(5.0, 10.0, 10.0, 0.0).close()
        assertTrue(curve.contains(p(5.0, 4.0)))
        assertFalse(curve.contains(p(5.0, 6.0)))
    }

    @Test
    fun curvedShapesIntersectAndBound() {
        val ellipse = Ellipse2D.Double(0.0, 0.0, 20.0, 10.0)
        // The ellipse has its centre at (10, 5) with radii 10 and 5. The first rectangle covers
        // its rightmost point (20, 5). The corner (1, 1) of the second gives 0.81 + 0.64 = 1.45 >
        // 1, so it lies outside the curve though inside the bounds.
        assertTrue(ellipse.intersects(Rectangle2D.Double(19.0, 4.0, 5.0, 2.0)))
        assertFalse(ellipse.intersects(Rectangle2D.Double(0.0, 0.0, 1.0, 1.0)))

        // A quarter pie from 0 to 90 degrees covers the upper right of the frame.
        val pie = Arc2D.Double(Rectangle2D.Double(0.0, 0.0, 10.0, 10.0), 0.0, 90.0, Arc2D.PIE)
        // The pie has its centre at (5, 5) and radius 5. The corner (8, 3) is about 3.6 from the
        // centre and in the upper right, so it is inside. The second rectangle lies in the lower
        // left.
        assertTrue(pie.intersects(Rectangle2D.Double(8.0, 1.0, 5.0, 2.0)))
        assertFalse(pie.intersects(Rectangle2D.Double(0.0, 6.0, 3.0, 3.0)))
        val b = pie.bounds2D
        // The bounds run from the centre x = 5 to 10 and from y = 0 to the centre 5. Rounding to
        // three decimals absorbs the trigonometric error at the arc's ends.
        assertEquals(listOf(5.0, 0.0, 5.0, 5.0), listOf(b.x, b.y, b.width, b.height).map { Math.round(it * 1000) / 1000.0 })

        val round = RoundRectangle2D.Double(0.0, 0.0, 10.0, 10.0, 4.0, 4.0)
        // Arc width 4 gives a corner radius of 2. (0.2, 0.2) is about 2.55 from the corner centre
        // (2, 2), so it is cut off. (5, 0.2) lies on the straight top edge.
        assertFalse(round.contains(0.2, 0.2))
        assertTrue(round.contains(5.0, 0.2))
    }

    @Test
    fun pathIteratorsFollowTheTransform() {
        // Translating by (10, 20) moves the corner (1, 2) to (11, 22) and the far corner (4, 6) to
        // (14, 26).
        val pi = Rectangle2D.Double(1.0, 2.0, 3.0, 4.0).getPathIterator(AffineTransform.getTranslateInstance(10.0, 20.0))
        val coords = DoubleArray(6)
        val walk = mutableListOf<String>()
        while (!pi.isDone()) {
            val type = pi.currentSegment(coords)
            walk += if (type == PathIterator.SEG_CLOSE) "close" else "$type:${coords[0]},${coords[1]}"
            pi.next()
        }
        // Type 0 is a move and 1 a line. The rectangle walks back to its start with four lines
        // before closing.
        assertEquals(listOf("0:11.0,22.0", "1:14.0,22.0", "1:14.0,26.0", "1:11.0,26.0", "1:11.0,22.0", "close"), walk)
        // A rotation by pi / 2 maps (x, y) to (-y, x), so the 4 by 2 rectangle covers x -2..0 and
        // y 0..4.
        val rotated = AffineTransform.getRotateInstance(Math.PI / 2).createTransformedShape(Rectangle2D.Double(0.0, 0.0, 4.0, 2.0))!!
        assertTrue(rotated.contains(p(-1.0, 3.0)))
        assertFalse(rotated.contains(p(1.0, 3.0)))
    }
}
