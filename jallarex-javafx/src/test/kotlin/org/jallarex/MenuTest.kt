/*
 * Checks that menus built through CPMenuBar and CPMenu give JavaFX items that run their commands.
 * It also checks that check and radio items stay in step with their properties both ways, and that
 * a CPWindow puts its menu bar at the top of its panel. Every touch of a JavaFX node happens
 * inside Fx.run on the JavaFX thread. Results are carried out as return values or captured
 * properties and asserted afterwards.
 */
package org.jallarex

import com.macrofocus.common.command.Command
import com.macrofocus.common.properties.SimpleProperty
import javafx.scene.control.CheckMenuItem
import javafx.scene.control.Menu
import javafx.scene.control.RadioMenuItem
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue
import org.jallarex.component.menu.CPMenu
import org.jallarex.component.menu.CPMenuBar
import org.jallarex.window.CPWindow

class MenuTest {
    @Test
    fun actionItemRunsItsCommand() {
        var runs = 0
        val (enabled, disabled) = Fx.run {
            val menu = CPMenuBar().addMenu("File")
            menu.addAction("Open", "Shortcut+O", Command { runs++ })
            // An action with no command becomes a disabled item, which the second flag checks.
            menu.addAction("Close", null, null)
            val items = menu.nativeComponent.items
            // Firing runs the command at once, so runs is already 1 when Fx.run returns.
            items[0].fire()
            items[0].isDisable to items[1].isDisable
        }
        assertEquals(1, runs)
        assertFalse(enabled)
        assertTrue(disabled)
    }

    @Test
    fun checkItemAndItsPropertyFollowEachOther() {
        val grid = SimpleProperty(false)
        Fx.run {
            val menu = CPMenu("View")
            menu.addCheckBox("Grid", null, grid)
            val item = menu.nativeComponent.items[0] as CheckMenuItem
            // Setting the property first checks the property-to-item direction. Then unselecting
            // the item checks item-to-property, asserted after the block.
            grid.value = true
            assertTrue(item.isSelected)
            item.isSelected = false
        }
        assertFalse(grid.value)
    }

    @Test
    fun radioGroupKeepsOneSelected() {
        val mode = SimpleProperty("B")
        val selected = Fx.run {
            val menu = CPMenu("Edit")
            menu.addRadio("Mode", mode, "A", "B", "C")
            // addRadio adds one submenu item whose children are the radio items, one per choice in
            // the order given.
            val items = (menu.nativeComponent.items[0] as Menu).items.map { it as RadioMenuItem }
            // B starts selected from the property. Selecting C must unselect it and write "C" back
            // to the property.
            items[2].isSelected = true
            items.map { it.isSelected }
        }
        assertEquals("C", mode.value)
        assertEquals(listOf(false, false, true), selected)
    }

    @Test
    fun windowShowsItsMenuBarAtTheTop() {
        Fx.run {
            val window = CPWindow()
            val bar = CPMenuBar()
            window.menuBar = bar
            assertSame(bar.nativeComponent, window.panel.top)
            // Setting null must take the bar out of the panel's top, not leave the old one there.
            window.menuBar = null
            assertNull(window.panel.top)
            window.dispose()
        }
    }
}
