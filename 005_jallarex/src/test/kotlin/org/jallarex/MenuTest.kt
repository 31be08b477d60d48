package org.jallarex

import com.macrofocus.common.command.AbstractUICommand
import com.macrofocus.common.command.ToggleUICommand
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import javax.swing.JCheckBoxMenuItem
import javax.swing.JMenu
import javax.swing.JMenuItem
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.jallarex.component.menu.CPMenuBar
import org.jallarex.component.menu.ToggleGroup

class MenuTest {
    private class Toggle(title: String) : AbstractUICommand(title), ToggleUICommand {
        private val toggle = SimpleProperty(false)
        override fun toggleProperty(): MutableProperty<Boolean> = toggle
        override fun execute(source: Any) {}
    }

    @Test
    fun actionItemRunsItsCommandWhileEnabled() {
        var runs = 0
        val command = object : AbstractUICommand("Open") {
            override fun execute(source: Any) {
                runs++
            }
        }
        val enabled = onEdt {
            val menu = CPMenuBar().addMenu("File")
            menu.addAction(command)
            val item = menu.nativeComponent.getItem(0)
            item.doClick(0)
            command.enabledProperty().value = false
            item.doClick(0)
            item.isEnabled
        }
        assertEquals(1, runs)
        assertFalse(enabled)
    }

    @Test
    fun checkItemAndItsPropertyFollowEachOther() {
        val grid = SimpleProperty(false)
        onEdt {
            val menu = CPMenuBar().addMenu("View")
            menu.addCheckBox("Grid", null, grid)
            val item = menu.nativeComponent.getItem(0) as JCheckBoxMenuItem
            grid.value = true
            assertTrue(item.isSelected)
            item.doClick(0)
        }
        assertFalse(grid.value)
    }

    @Test
    fun radioItemsKeepOneSelected() {
        val a = Toggle("A")
        val b = Toggle("B")
        val mode = SimpleProperty("B")
        val (commandItems, valueItems) = onEdt {
            val menu = CPMenuBar().addMenu("Edit")
            val group = ToggleGroup()
            menu.addRadio(a, group)
            menu.addRadio(b, group)
            menu.addRadio("Mode", mode, "A", "B", "C")
            val items = menu.nativeComponent.menuComponents.filterIsInstance<JMenuItem>()
            items[0].doClick(0)
            items[1].doClick(0)
            val values = (items[2] as JMenu).menuComponents.map { it as JMenuItem }
            values[2].doClick(0)
            items.take(2).map { it.isSelected } to values.map { it.isSelected }
        }
        assertEquals(false to true, a.toggleProperty().value to b.toggleProperty().value)
        assertEquals(listOf(false, true), commandItems)
        assertEquals("C", mode.value)
        assertEquals(listOf(false, false, true), valueItems)
    }
}
