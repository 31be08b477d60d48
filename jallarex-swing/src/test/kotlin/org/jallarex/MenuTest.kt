/*
 * Tests that the Swing menu wrappers turn commands and properties into Swing menu items and keep
 * both sides in step. Each test builds its menus and clicks items inside onEdt or inFrame, gathers
 * the Swing state it needs into plain values there, and asserts on them after the block returns; a
 * few checks run inside the block. Recorder keeps the source passed to each execute call, so a
 * test can check which command ran, which item ran it and in what order. Toggle holds an on/off
 * property and does nothing when run, for radio items bound to a ToggleGroup.
 */
package org.jallarex

import com.macrofocus.common.command.AbstractUICommand
import com.macrofocus.common.command.ToggleUICommand
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperty
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import javax.swing.JCheckBoxMenuItem
import javax.swing.JComponent
import javax.swing.JFrame
import javax.swing.JMenu
import javax.swing.JMenuItem
import javax.swing.JPanel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.jallarex.component.CPComponent
import org.jallarex.component.button.CPSplitMenuButton
import org.jallarex.component.menu.CPMenuBar
import org.jallarex.component.menu.CPPopupMenu
import org.jallarex.component.menu.ToggleGroup

class MenuTest {
    /**
     * Its execute does nothing, so only the toggle property (false at first) changes, and radio
     * tests read the selection from that property alone.
     */
    private class Toggle(title: String) : AbstractUICommand(title), ToggleUICommand {
        private val toggle = SimpleProperty(false)
        override fun toggleProperty(): MutableProperty<Boolean> = toggle
        override fun execute(source: Any) {}
    }

    /**
     * A command that records the source of each run in [runs].
     */
    private class Recorder(title: String, val runs: MutableList<Any>) : AbstractUICommand(title) {
        /**
         * Appends the source rather than counting, so a test can tell by identity which item ran
         * the command and in what order commands ran.
         */
        override fun execute(source: Any) {
            runs += source
        }
    }

    /**
     * Shows [component] alone in a small frame, runs [block] with it on the Swing thread, and
     * disposes of the frame.
     */
    private fun <T> inFrame(component: JComponent, block: () -> T): T {
        // The frame is built and shown before block runs, so the component is on screen and has a
        // screen location when block asks for it.
        val frame = onEdt {
            JFrame().apply {
                contentPane.add(component)
                setSize(200, 150)
                isVisible = true
            }
        }
        // The finally disposes of the frame even when block throws, e.g. on a failed assertion
        // inside it.
        try {
            return onEdt(block)
        } finally {
            onEdt { frame.dispose() }
        }
    }

    @Test
    fun popupMenuOpensAtAPointOfItsComponentAndRunsTheChosenCommand() {
        val runs = mutableListOf<Any>()
        val panel = JPanel()
        val popup = CPPopupMenu()
        val (shown, items) = inFrame(panel) {
            popup.add(Recorder("Open", runs))
            popup.add(Recorder("Close", runs))
            val owner = object : CPComponent {
                override val nativeComponent = panel
            }
            // Opened twice by mistake: it stays one popup, now at the second point.
            popup.show(owner, 5, 5)
            popup.show(owner, 10, 20)
            val menu = popup.nativeComponent
            // The offset is taken between screen locations because the popup is positioned
            // relative to the panel; after show at (10, 20) it must be 10 to 20, not the first
            // call's 5 to 5.
            val offset = menu.locationOnScreen.run { x - panel.locationOnScreen.x to y - panel.locationOnScreen.y }
            val shown = listOf(menu.isVisible, menu.invoker === panel, offset)
            val items = menu.components.map { it as JMenuItem }
            // Clicking the second item must run only the Close recorder, with the Swing item
            // itself as source, as the last assertion checks.
            items[1].doClick(0)
            shown to items
        }
        assertEquals(listOf(true, true, 10 to 20), shown)
        assertEquals(listOf("Open", "Close"), items.map { it.text })
        assertEquals(listOf<Any>(items[1]), runs)
    }

    /**
     * The default command runs on a plain click; the extra commands appear only in the component
     * popup menu, which a right-button press opens.
     */
    @Test
    fun splitMenuButtonOffersItsCommandsOnAPopupTrigger() {
        val runs = mutableListOf<Any>()
        val run = Recorder("Run", runs)
        val button = CPSplitMenuButton()
        val (opened, items) = inFrame(button.nativeComponent) {
            val native = button.nativeComponent
            button.setDefaultCommand(run)
            button.addCommand(Recorder("Run fast", runs))
            button.addCommand(Recorder("Run slow", runs))
            // A plain click runs the default command only and opens no menu.
            native.doClick(0)
            val menu = native.componentPopupMenu
            val plainClickOpened = menu.isVisible
            // A button-3 press at (5, 5) whose popup-trigger flag is true; the menu must be
            // visible afterwards.
            native.dispatchEvent(MouseEvent(native, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3))
            val opened = plainClickOpened to menu.isVisible
            val items = menu.components.map { it as JMenuItem }
            items[1].doClick(0)
            opened to items
        }
        assertEquals(false to true, opened)
        assertEquals(listOf("Run fast", "Run slow"), items.map { it.text })
        // The default command's run is recorded with the command itself as source, and the popup
        // item's run with the item.
        assertEquals(listOf<Any>(run, items[1]), runs)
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
            // Disabling the command must also disable the item, so the second doClick runs nothing
            // and runs stays at 1.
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
            // The binding works both ways: setting the property to true selects the item, and
            // clicking the item sets the property back to false.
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
        // The first two radio items share a ToggleGroup and are bound to the commands' toggle
        // properties; the third item is a Mode submenu of value items bound to mode.
        val (commandItems, valueItems, equalValueItems) = onEdt {
            val menu = CPMenuBar().addMenu("Edit")
            val group = ToggleGroup()
            menu.addRadio(a, group)
            menu.addRadio(b, group)
            menu.addRadio("Mode", mode, "A", "B", "C")
            // Only menu items are kept, so items[0] and items[1] are the command radios and
            // items[2] is the Mode submenu.
            val items = menu.nativeComponent.menuComponents.filterIsInstance<JMenuItem>()
            items[0].doClick(0)
            // Clicking B after A leaves A off and B on, since the group keeps one item selected.
            items[1].doClick(0)
            val values = (items[2] as JMenu).menuComponents.map { it as JMenuItem }
            // values[2] is the item for C; clicking it sets mode to C and deselects the B item,
            // giving false, false, true.
            values[2].doClick(0)
            assertEquals("C", mode.value)
            val valueItems = values.map { it.isSelected }
            // A value equal to an item's, though another instance, selects that item.
            mode.value = StringBuilder("A").toString()
            Triple(items.take(2).map { it.isSelected }, valueItems, values.map { it.isSelected })
        }
        assertEquals(false to true, a.toggleProperty().value to b.toggleProperty().value)
        assertEquals(listOf(false, true), commandItems)
        assertEquals(listOf(false, false, true), valueItems)
        assertEquals(listOf(true, false, false), equalValueItems)
    }
}
