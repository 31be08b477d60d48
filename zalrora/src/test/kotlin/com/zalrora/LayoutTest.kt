package com.zalrora

import com.macrofocus.common.geom.Dimension
import com.zalrora.tagcloud.TagCloudAlgorithm
import com.zalrora.treeplot.Spoint
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotSame
import kotlin.test.assertSame
import kotlin.test.assertTrue
import org.jallarex.geom.PathIterator
import org.jallarex.geom.Point2D
import org.jallarex.geom.Shape
import org.jallarex.geom.TextShape

class LayoutTest {
    /**
     * Each algorithm lays the start's rows out in a 300x250 view: no two shapes share a point, the
     * shapes stay in the root where the algorithm contains its children and fill it where it is
     * space filling, and areas follow the sizes (the matrix promises no proportions; the tag
     * cloud sizes the height of each word, written with its name).
     */
    @Test
    fun eachAlgorithmLaysOutWithoutOverlapKeepingProportions() {
        // Starting JavaFX before the model is built.
        Fx.run { }
        val model = DefaultTreeMapModel(startTable())
        model.settings.setSizeByName("Value")
        model.settings.dimension = Dimension(300, 250)
        for (algorithm in AlgorithmFactory.getInstance().getAlgorithms()) {
            model.settings.defaultColumnSettings.algorithm = algorithm
            awaitLayout(model)
            val root = model.currentRoot!!.shape!!.bounds2D
            val children = model.getChildren(model.currentRoot!!).toList()
            val shapes = children.map { it.shape!! }
            // The offsets keep the sample points off whole-unit lines, where two shapes may share
            // an edge and both contain the point.
            var y = root.minY + 0.31
            while (y < root.maxY) {
                var x = root.minX + 0.27
                while (x < root.maxX) {
                    assertTrue(shapes.count { it.contains(Point2D.Double(x, y)) } <= 1, "$algorithm overlaps at $x, $y")
                    x += 1.0
                }
                y += 1.0
            }
            if (algorithm.isChildContained) {
                assertTrue(shapes.map { it.bounds2D }.all {
                    it.minX >= root.minX - 1e-9 && it.minY >= root.minY - 1e-9 && it.maxX <= root.maxX + 1e-9 && it.maxY <= root.maxY + 1e-9
                }, "$algorithm leaves the root")
            }
            val areas = shapes.map { abs(AbstractLabeling.getArea(it)) }
            if (algorithm.isSpaceFilling) {
                assertEquals(root.width * root.height, areas.sum(), 1e-6, "$algorithm does not fill the root")
            }
            val perSize = when (algorithm) {
                is MatrixAlgorithm -> continue
                is TagCloudAlgorithm -> {
                    assertEquals(children.map { model.getValueAt(it, "Name") }, shapes.map { (it as TextShape).text })
                    // A tag cloud word's height grows with the square root of its size, so a word
                    // of size 4 stands twice as tall as one of size 1.
                    shapes.indices.map { shapes[it].bounds2D.height / sqrt(children[it].size) }
                }
                else -> areas.indices.map { areas[it] / children[it].size }
            }
            // Each ratio must be within 1% of the first one.
            assertTrue(perSize.all { abs(it / perSize[0] - 1) < 0.01 }, "$algorithm: $perSize")
        }
    }

    /**
     * A parent whose shape the algorithm of its children cannot lay out, as a slice of a pie, has
     * no nested shape left from an earlier layout, so that no header is drawn across the pie.
     */
    @Test
    fun parentsOfAPieKeepNoNestedShapeOfAnEarlierLayout() {
        Fx.run { }
        val model = DefaultTreeMapModel(groupedTable())
        model.settings.dimension = Dimension(300, 250)
        awaitLayout(model)
        val group = model.getChildren(model.currentRoot!!).first()
        // Before the pie, the group's nested shape is a separate shape; under the pie it is the
        // group's own shape.
        assertNotSame(group.shape, model.getNestedShape(group))
        model.settings.defaultColumnSettings.algorithm = PieAlgorithm()
        awaitLayout(model)
        assertSame(group.shape, model.getNestedShape(group))
    }

    /**
     * In a sunburst of grouped rows, each group's ring of children starts where the group starts,
     * each child where the one before it ends, and the last ends where the group ends.
     */
    @Test
    fun sunburstChildrenSpanTheirParentsAngles() {
        Fx.run { }
        val model = DefaultTreeMapModel(groupedTable())
        model.settings.dimension = Dimension(300, 250)
        model.settings.defaultColumnSettings.algorithm = SunburstAlgorithm()
        awaitLayout(model)
        val centre = model.currentRoot!!.shape!!.bounds2D.let { it.centerX to it.centerY }
        // The angles at which a ring's outer edge starts and ends: its points up to the first line.
        fun outerEdge(shape: Shape): Pair<Double, Double> {
            val angles = mutableListOf<Double>()
            val path = shape.getPathIterator(null)
            val coords = DoubleArray(6)
            while (!path.isDone()) {
                val type = path.currentSegment(coords)
                if (type == PathIterator.SEG_LINETO) break
                // A quadratic segment's end point is at coords 2 and 3. The other segments before
                // the first line are read at 0 and 1.
                val end = if (type == PathIterator.SEG_QUADTO) 2 else 0
                angles += Math.toDegrees(atan2(centre.first - coords[end], coords[end + 1] - centre.second))
                path.next()
            }
            return angles.first() to angles.last()
        }
        // This wraps the difference into -180..180, so 359 and -1 compare equal: (360 % 360 + 540)
        // % 360 - 180 = 0. The +540 keeps the remainder positive, since Kotlin's % keeps the sign.
        fun assertSameAngle(expected: Double, actual: Double) = assertEquals(0.0, ((expected - actual) % 360 + 540) % 360 - 180, 1e-6)
        for (group in model.getChildren(model.currentRoot!!)) {
            val edges = model.getChildren(group).map { outerEdge(it.shape!!) }
            val parent = outerEdge(group.shape!!)
            assertSameAngle(parent.first, edges.first().first)
            edges.zipWithNext { a, b -> assertSameAngle(a.second, b.first) }
            assertSameAngle(parent.second, edges.last().second)
        }
    }

    /**
     * A point with two children, deleted from the tree of points by x, gives its place to the point
     * before it, whether that is its own child or deeper down with a child of its own, and every
     * other point stays in the tree.
     */
    @Test
    fun pointTreeKeepsItsOtherPointsOnADelete() {
        val near = Spoint(5.0, 10.0)
        // Root 5 gets 3 on its left and 8 on its right. After the delete, 3 is on top, and 9 would
        // go under 8.
        for (x in listOf(3.0, 8.0)) near.Insert(Spoint(x, 0.0))
        val nearTop = near.Delete()!!
        assertEquals(3.0, nearTop.x)
        assertEquals(8.0, nearTop.VirtualInsert(Spoint(9.0, 0.0)).x)

        val deep = Spoint(5.0, 10.0)
        // 4 is the root's predecessor and holds 3 as its child. After the delete, 4 is on top, and
        // 3.5 would go under 3.
        for (x in listOf(2.0, 4.0, 3.0, 8.0)) deep.Insert(Spoint(x, 0.0))
        val deepTop = deep.Delete()!!
        assertEquals(4.0, deepTop.x)
        assertEquals(3.0, deepTop.VirtualInsert(Spoint(3.5, 0.0)).x)
    }

    /**
     * Circle packing tries every pair of the circles placed so far, also past twelve of them.
     */
    @Test
    fun circlePackingPairsThirteenCircles() {
        // 13 circles make 13 * 12 / 2 = 78 pairs.
        assertEquals(78, CombinationGenerator.generateCombinations((1..13).toList(), 2).toSet().size)
    }
}
