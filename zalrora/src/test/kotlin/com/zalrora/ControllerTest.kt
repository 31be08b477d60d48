/*
 * Drives the start's controller with synthetic JavaFX mouse, key and context-menu events fired
 * straight at its canvas, then checks the model's probing, selection and current root and the
 * view's viewport and tooltip. Each test instance opens its own start and waits for the first
 * layout before reading the root's children as tiles, which the helpers hit at their centres.
 * Events and assertions run inside Fx.run on the JavaFX thread.
 */
package com.zalrora

import javafx.event.Event
import javafx.scene.control.ContextMenu
import javafx.scene.input.ContextMenuEvent
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.stage.Window
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import org.jallarex.geom.Rectangle

/**
 * The controller's jobs, driven by JavaFX events on the start's canvas.
 */
class ControllerTest {
    private val start = Fx.run { showStart() }
    private val view = start.view
    private val model = view.model!!
    private val canvas = start.canvas

    /**
     * Runs on the test thread: awaitLayout polls through Fx.run, which would wait on itself if
     * called from the JavaFX thread.
     */
    init {
        awaitLayout(model)
    }

    /**
     * Declared after the init block, so it reads the root's children only once layout has set the
     * shapes that centre reads.
     */
    private val tiles = model.getChildren(model.currentRoot!!).toList()

    private fun centre(tile: Int) = tiles[tile].shape!!.bounds2D.let { it.centerX to it.centerY }

    private fun viewport() = view.viewport.let { listOf(it.x, it.y, it.width, it.height) }

    /**
     * Both events carry the click count, so clicks = 2 reads as a double click.
     */
    private fun click(tile: Int, control: Boolean = false, clicks: Int = 1) {
        val (x, y) = centre(tile)
        canvas.mouse(MouseEvent.MOUSE_PRESSED, x, y, clicks = clicks, control = control)
        canvas.mouse(MouseEvent.MOUSE_RELEASED, x, y, clicks = clicks, control = control)
    }

    /**
     * Only the drag and release events carry alt; the first drag event stays at the press point
     * before the jump to the target.
     */
    private fun drag(from: Pair<Double, Double>, to: Pair<Double, Double>, button: MouseButton = MouseButton.PRIMARY, alt: Boolean = false) {
        canvas.mouse(MouseEvent.MOUSE_PRESSED, from.first, from.second, button)
        canvas.mouse(MouseEvent.MOUSE_DRAGGED, from.first, from.second, button, alt = alt)
        canvas.mouse(MouseEvent.MOUSE_DRAGGED, to.first, to.second, button, alt = alt)
        canvas.mouse(MouseEvent.MOUSE_RELEASED, to.first, to.second, button, alt = alt)
    }

    @Test
    fun mouseProbesSelectsAndDrills() {
        Fx.run {
            val (x, y) = centre(2)
            canvas.mouse(MouseEvent.MOUSE_MOVED, x, y)
            assertSame(tiles[2], model.probing.selected)
            assertSame(tiles[2], view.toolTip!!.node)
            assertTrue(view.toolTip!!.popupLocation != null)

            click(2)
            assertEquals(listOf(tiles[2]), model.selection.toList())
            // Control-click toggles: the first adds tile 3, the second removes it.
            click(3, control = true)
            assertEquals(setOf(tiles[2], tiles[3]), model.selection.toSet())
            click(3, control = true)
            assertEquals(listOf(tiles[2]), model.selection.toList())

            // A rubber band from the top left corner to the centre of the view meets the tiles
            // over that area.
            drag(2.0 to 2.0, 150.0 to 125.0, alt = true)
            // 148 = 150 − 2 and 123 = 125 − 2, the band's width and height.
            val band = Rectangle(2, 2, 148, 123)
            assertEquals(tiles.filter { it.shape!!.intersects(band) }.toSet(), model.selection.toSet())

            // A drag from a tile out past the window's edge meets no node there, and leaves the
            // selection as the press made it.
            drag(centre(0), 400.0 to -20.0)
            assertEquals(listOf(tiles[0]), model.selection.toList())

            click(1, clicks = 2)
            assertSame(tiles[1], model.currentRoot)

            // The tooltip hides with no model to place it by.
            view.toolTip!!.showNode(tiles[0])
            view.model = null
            view.toolTip!!.showNode(null)
            assertNull(view.toolTip!!.node)
        }
        // close calls Fx.run itself, so it runs from the test thread.
        close(start)
    }

    /**
     * Page down and up zoom, arrow down and up drill, and the mode keys switch what a drag does
     * while they are held.
     */
    @Test
    fun keysZoomDrillAndSwitchModes() {
        Fx.run {
            canvas.key(KeyEvent.KEY_PRESSED, KeyCode.PAGE_DOWN)
            // Zooming in halves the viewport about its centre: (300 − 150) / 2 = 75 and (250 −
            // 125) / 2 = 62.5.
            assertEquals(listOf(75.0, 62.5, 150.0, 125.0), viewport())

            canvas.key(KeyEvent.KEY_PRESSED, KeyCode.SPACE)
            drag(150.0 to 125.0, 130.0 to 115.0)
            // With space held, a drag of (−20, −10) screen pixels at zoom 2 moves the viewport the
            // other way by (10, 5) world units.
            assertEquals(listOf(85.0, 67.5, 150.0, 125.0), viewport())
            canvas.key(KeyEvent.KEY_PRESSED, KeyCode.S)
            drag(150.0 to 125.0, 130.0 to 115.0)
            assertEquals(listOf(85.0, 67.5, 150.0, 125.0), viewport())
            canvas.key(KeyEvent.KEY_RELEASED, KeyCode.S)
            drag(150.0 to 125.0, 130.0 to 115.0)
            assertEquals(listOf(85.0, 67.5, 150.0, 125.0), viewport())

            canvas.key(KeyEvent.KEY_PRESSED, KeyCode.PAGE_UP)
            assertEquals(listOf(0.0, 0.0, 300.0, 250.0), viewport())
            // PAGE_UP at the end of each pass restores the full view, so both keys start from it.
            for (key in listOf(KeyCode.Z, KeyCode.SHIFT)) {
                canvas.key(KeyEvent.KEY_PRESSED, key)
                drag(100.0 to 100.0, 100.0 to 50.0, MouseButton.MIDDLE)
                // The viewport has half size, and its corner (50, 25) keeps world point (100, 50)
                // at screen point (100, 50).
                assertEquals(listOf(50.0, 25.0, 150.0, 125.0), viewport())
                canvas.key(KeyEvent.KEY_RELEASED, key)
                canvas.key(KeyEvent.KEY_PRESSED, KeyCode.PAGE_UP)
            }

            val (x, y) = centre(4)
            canvas.mouse(MouseEvent.MOUSE_MOVED, x, y)
            // Moving over tile 4 first makes it the probed tile that arrow down drills into.
            canvas.key(KeyEvent.KEY_PRESSED, KeyCode.DOWN)
            assertSame(tiles[4], model.currentRoot)
            canvas.key(KeyEvent.KEY_PRESSED, KeyCode.UP)
            assertSame(model.root, model.currentRoot)
        }
        close(start)
    }

    @Test
    fun contextMenuDrillsAndZoomsAtThePointer() {
        Fx.run {
            val (x, y) = centre(0)
            Event.fireEvent(canvas, ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED, x, y, x, y, false, null))
            val menu = Window.getWindows().filterIsInstance<ContextMenu>().single { it.isShowing }
            val pointer = canvas.localToScreen(x, y)
            assertEquals(listOf("Drill down", "Drill up", "Zoom in", "Zoom out"), menu.items.map { it.text })
            assertEquals(pointer.x, menu.anchorX, 1.0)
            assertEquals(pointer.y, menu.anchorY, 1.0)

            menu.items[0].fire()
            assertSame(tiles[0], model.currentRoot)
            menu.items[1].fire()
            assertSame(model.root, model.currentRoot)
            menu.items[2].fire()
            // Zoom in gives the same centred half-size viewport as PAGE_DOWN; zoom out restores
            // the full 300 by 250.
            assertEquals(listOf(75.0, 62.5, 150.0, 125.0), viewport())
            menu.items[3].fire()
            assertEquals(listOf(0.0, 0.0, 300.0, 250.0), viewport())
            menu.hide()
        }
        close(start)
    }
}
