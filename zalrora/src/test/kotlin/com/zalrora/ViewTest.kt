/*
 * Tests the tree map view: finding the leaf under a point, zooming that keeps the viewport inside
 * a 300 by 250 world, and clearing a dash pattern in the JavaFX graphics wrapper. Each view test
 * shows a tree map, waits for its layout so the shapes exist, checks through Fx.run, then closes
 * what it showed.
 */
package com.zalrora

import com.zalrora.crossplatform.JavaFXIGraphics
import javafx.event.Event
import javafx.scene.canvas.Canvas
import javafx.scene.input.ScrollEvent
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import org.jallarex.geom.Point

class ViewTest {
    @Test
    fun nodeLookupByPointFindsTheLeafThere() {
        val treeMap = Fx.run { show(DefaultTreeMap(groupedTable())) }
        val model = treeMap.model!!
        val view = treeMap.view!!
        awaitLayout(model)
        // First leaf of the second group of the grouped rows.
        val leaf = model.getChildren(model.getChildren(model.currentRoot!!).elementAt(1)).first()
        Fx.run {
            // The centre of the leaf's bounds, cut to whole pixels, must map back to that leaf; a
            // point at -10, -10 lies outside every shape, so the lookup gives null.
            val centre = leaf.shape!!.bounds2D.let { Point(it.centerX.toInt(), it.centerY.toInt()) }
            assertSame(leaf, view.getNode(centre))
            assertNull(view.getNode(Point(-10, -10)))
        }
        close(treeMap.component)
    }

    /**
     * Zooming out from a corner, and the wheel zooming around the pointer near a corner and out
     * past the whole, all leave the viewport inside the world.
     */
    @Test
    fun zoomKeepsTheViewportInsideTheWorld() {
        val start = Fx.run { showStart() }
        awaitLayout(start.view.model!!)
        val view = start.view
        fun viewport() = view.viewport.let { listOf(it.x, it.y, it.width, it.height) }
        fun wheel(x: Double, y: Double, deltaY: Double) = Event.fireEvent(start.canvas, ScrollEvent(ScrollEvent.SCROLL, x, y, x, y,
            false, false, false, false, false, false, 0.0, deltaY, 0.0, deltaY, ScrollEvent.HorizontalTextScrollUnits.NONE, 0.0,
            ScrollEvent.VerticalTextScrollUnits.NONE, 0.0, 0, null))
        Fx.run {
            view.zoom(false, 150.0, 300.0, 125.0, 250.0)
            view.zoomOut()
            // Zooming out restores the whole world at the origin.
            assertEquals(listOf(0.0, 0.0, 300.0, 250.0), viewport())

            // World coordinates under the pointer before the wheel; after a delta of 100 they must
            // stay within one unit while the viewport narrows.
            val before = view.screenToWorldX(280) to view.screenToWorldY(230)
            wheel(280.0, 230.0, 100.0)
            assertEquals(before.first, view.screenToWorldX(280), 1.0)
            assertEquals(before.second, view.screenToWorldY(230), 1.0)
            assertTrue(viewport().let { it[2] < 300 && it[0] + it[2] <= 300.0 && it[1] + it[3] <= 250.0 }, "${viewport()}")

            // A delta of -5000 zooms out past the whole, and the viewport goes back to the full
            // world.
            wheel(10.0, 10.0, -5000.0)
            assertEquals(listOf(0.0, 0.0, 300.0, 250.0), viewport())
        }
        close(start)
    }

    @Test
    fun aNullDashPatternDrawsSolidLinesAgain() {
        val context = Fx.run { Canvas(10.0, 10.0).graphicsContext2D }
        val graphics = JavaFXIGraphics(context)
        graphics.setLineDash(floatArrayOf(2f, 2f))
        graphics.setLineDash(null)
        assertNull(context.lineDashes)
    }
}
