package com.zalrora

import javafx.event.Event
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseEvent
import javafx.scene.input.ScrollEvent
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import org.jallarex.geom.Point

class ViewTest {
    @Test
    fun nodeLookupByPointAndDrillingMoveTheCurrentRoot() {
        val treeMap = Fx.run { show(DefaultTreeMap(groupedTable())) }
        val model = treeMap.model!!
        val view = treeMap.view!!
        awaitLayout(model)
        val root = model.currentRoot!!
        val group = model.getChildren(root).elementAt(1)
        val leaf = model.getChildren(group).first()
        fun centre() = leaf.shape!!.bounds2D.let { Point(it.centerX.toInt(), it.centerY.toInt()) }
        Fx.run {
            assertSame(leaf, view.getNode(centre()))
            assertNull(view.getNode(Point(-10, -10)))
            view.drill(centre().ix, centre().iy)
            assertSame(group, model.currentRoot)
        }
        awaitLayout(model)
        Fx.run {
            assertEquals(299.0, group.shape!!.bounds2D.width, 1e-9)
            assertSame(leaf, view.getNode(centre()))
            view.drillUp()
            assertSame(root, model.currentRoot)
            view.drillUp()
            assertSame(root, model.currentRoot)
        }
        close(treeMap)
    }

    /**
     * Zooming in and out around the centre, the wheel zooming around the pointer near a corner,
     * and panning past an edge all leave the viewport inside the world.
     */
    @Test
    fun zoomKeepsTheViewportInsideTheWorld() {
        val treeMap = Fx.run { showStart() }
        awaitLayout(treeMap.model!!)
        val view = treeMap.view!!
        fun viewport() = view.viewport.let { listOf(it.x, it.y, it.width, it.height) }
        fun wheel(x: Double, y: Double, deltaY: Double) = Event.fireEvent(treeMap.canvas, ScrollEvent(ScrollEvent.SCROLL, x, y, x, y,
            false, false, false, false, false, false, 0.0, deltaY, 0.0, deltaY, ScrollEvent.HorizontalTextScrollUnits.NONE, 0.0,
            ScrollEvent.VerticalTextScrollUnits.NONE, 0.0, 0, null))
        Fx.run {
            view.zoomIn()
            assertEquals(listOf(75.0, 62.5, 150.0, 125.0), viewport())
            view.zoom(false, 150.0, 300.0, 125.0, 250.0)
            view.zoomOut()
            assertEquals(listOf(0.0, 0.0, 300.0, 250.0), viewport())

            val before = view.screenToWorldX(280) to view.screenToWorldY(230)
            wheel(280.0, 230.0, 100.0)
            assertEquals(before.first, view.screenToWorldX(280), 1.0)
            assertEquals(before.second, view.screenToWorldY(230), 1.0)
            assertTrue(viewport().let { it[2] < 300 && it[0] + it[2] <= 300.0 && it[1] + it[3] <= 250.0 }, "${viewport()}")

            // Space held pans; dragging the content right and down runs into the world's origin.
            treeMap.canvas.key(KeyEvent.KEY_PRESSED, KeyCode.SPACE)
            treeMap.canvas.mouse(MouseEvent.MOUSE_PRESSED, 10.0, 10.0)
            treeMap.canvas.mouse(MouseEvent.MOUSE_DRAGGED, 10.0, 10.0)
            treeMap.canvas.mouse(MouseEvent.MOUSE_DRAGGED, 290.0, 240.0)
            assertEquals(listOf(0.0, 0.0), viewport().take(2))

            wheel(10.0, 10.0, -5000.0)
            assertEquals(listOf(0.0, 0.0, 300.0, 250.0), viewport())
        }
        close(treeMap)
    }
}
