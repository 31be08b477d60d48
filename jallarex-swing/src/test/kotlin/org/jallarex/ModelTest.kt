/*
 * Tests the adapters that bind Swing models to shared model types: spinners and a slider to a
 * bounded interval, combo boxes to a property or a single selection, radio buttons to a single
 * selection, and a check box list to a set of checks plus a single selection. Each test changes
 * one side and checks the other, in both directions, along with edge cases such as clamping at the
 * bounds, repeated clicks and a disabled button. The tests that click or render components do so
 * inside onEdt; the rest run on the test thread.
 */
package org.jallarex

import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.properties.SimpleProperty
import com.macrofocus.common.selection.SimpleSelection
import com.macrofocus.common.selection.SimpleSingleSelection
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JRadioButton
import javax.swing.JSlider
import javax.swing.JSpinner
import kotlin.test.Test
import kotlin.test.assertEquals
import org.jallarex.component.button.CPRadioButtons
import org.jallarex.component.input.BoundedIntervalAdapter
import org.jallarex.component.list.CPCheckBoxList
import org.jallarex.component.input.BoundedIntervalSpinnerModel
import org.jallarex.swing.PropertyComboBoxModel
import org.jallarex.swing.SingleSelectionComboBoxModel

class ModelTest {
    @Test
    fun spinnersEditTheEndsOfAnInterval() {
        // Start 2 and extent 3 inside bounds 0 to 10, so the interval covers 2 to 5.
        val interval = MutableBoundedInterval(2.0, 3.0, 0.0, 10.0)
        val start = JSpinner(BoundedIntervalSpinnerModel(interval, 1.0))
        val end = JSpinner(BoundedIntervalSpinnerModel(interval, 1.0, BoundedIntervalSpinnerModel.Type.EndValue))

        // Moving the start to 4 keeps the end at 5, so the extent shrinks to 1.
        start.value = 4.0
        assertEquals(4.0 to 1.0, interval.start to interval.extent)
        // 12 lies past the maximum of 10, so the end is clamped to 10: start 4, extent 6.
        end.value = 12.0
        assertEquals(4.0 to 6.0, interval.start to interval.extent)
        interval.setValue(1.0, 2.0)
        assertEquals(1.0 to 3.0, start.value to end.value)
        // With start 1 and step 1, next is 2 and previous is 0, which is also the minimum.
        assertEquals(2.0, start.nextValue)
        assertEquals(0.0, start.previousValue)
        // Start 8 with extent 1.6 puts the end at 9.6; one step up would pass 10, so nextValue is
        // clamped to the maximum, 10.
        interval.setValue(8.0, 1.6)
        assertEquals(10.0, end.nextValue)
    }

    @Test
    fun sliderMapsAnIntervalOntoZeroToHundred() {
        // Bounds 10 to 20 map onto 0 to 100, ten slider units per interval unit: start 15 gives 50
        // and extent 2 gives 20.
        val interval = MutableBoundedInterval(15.0, 2.0, 10.0, 20.0)
        val slider = JSlider(BoundedIntervalAdapter(interval, true))
        assertEquals(50 to 20, slider.value to slider.model.extent)

        // Slider value 30 maps back to 10 + 30 / 10 = 13.
        slider.value = 30
        assertEquals(13.0, interval.start)
        // Slider extent 10 maps to an interval extent of 1, with the start kept at 13.
        slider.extent = 10
        assertEquals(13.0 to 1.0, interval.start to interval.extent)
        // Start 11 maps to (11 - 10) * 10 = 10.
        interval.setValue(11.0, 2.0)
        assertEquals(10, slider.value)

        // Swing's own bounds of 0 and 100 leave the interval's; a press and a release of the thumb
        // move nothing.
        slider.minimum = 0
        slider.maximum = 100
        assertEquals(10.0 to 20.0, interval.minimum to interval.maximum)
        // 11.37 maps to 13.7, which the slider's int value cannot hold; ending an adjustment
        // without a move must not write the rounded value back.
        interval.setValue(11.37, 2.0)
        slider.valueIsAdjusting = true
        slider.valueIsAdjusting = false
        assertEquals(11.37, interval.start)
    }

    @Test
    fun comboBoxesFollowTheirPropertyOrSelection() {
        val size = SimpleProperty("M")
        // The property starts at M, so the combo box shows M; choosing index 2 writes L into the
        // property.
        val sizes = JComboBox(PropertyComboBoxModel(size, "S", "M", "L"))
        assertEquals("M", sizes.selectedItem)
        sizes.selectedIndex = 2
        assertEquals("L", size.value)
        size.value = "S"
        assertEquals("S", sizes.selectedItem)

        val selection = SimpleSingleSelection("b")
        // The selection starts at b; choosing index 0 selects a, and selecting c shows c in the
        // box.
        val letters = JComboBox(SingleSelectionComboBoxModel(selection, "a", "b", "c"))
        assertEquals("b", letters.selectedItem)
        letters.selectedIndex = 0
        assertEquals("a", selection.selected)
        selection.selected = "c"
        assertEquals("c", letters.selectedItem)
    }

    @Test
    fun radioButtonsAndTheirSelectionFollowEachOther() {
        val selection = SimpleSingleSelection("M")
        val radios = CPRadioButtons(selection, arrayOf("S", "M", "L"))
        val buttons = radios.nativeComponent.components.map { it as JRadioButton }
        val states = onEdt {
            // At first only the middle button is selected, following the selection M.
            val initial = buttons.map { it.isSelected }
            buttons[2].doClick(0)
            // Clicking the button that is already selected changes nothing.
            buttons[2].doClick(0)
            val clicked = selection.selected
            selection.selected = "S"
            // With M's button disabled its click does nothing, so the selection stays S, as the
            // last assertion checks.
            radios.setEnabled("M", false)
            buttons[1].doClick(0)
            listOf(initial, listOf(clicked), buttons.map { it.isSelected }, buttons.map { it.isEnabled })
        }
        assertEquals(
            listOf(listOf(false, true, false), listOf("L"), listOf(true, false, false), listOf(true, false, true)),
            states
        )
        assertEquals("S", selection.selected)
    }

    /**
     * Presses on the first two rows check them and leave the second selected; checks and selection
     * set elsewhere show in the boxes and the highlighted row.
     */
    @Test
    fun checkBoxListTogglesChecksOnAClickAndShowsThem() {
        val checks = SimpleSelection<String>()
        checks.setSelectedElement("b")
        val selection = SimpleSingleSelection("a")
        // b is checked and a selected before the list exists, so the list starts with row 0
        // selected.
        val list = CPCheckBoxList(selection, checks, listOf("a", "b", "c")).list
        assertEquals(0, list.selectedIndex)
        val boxes = onEdt {
            list.setSize(100, 200)
            fun press(x: Int, y: Int) = list.dispatchEvent(
                MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)
            )
            for (row in listOf(0, 1)) {
                val cell = list.getCellBounds(row, row)
                // Each press lands 5 pixels in from the row's left edge, at its vertical middle:
                // row 0 checks a, row 1 unchecks b, and the last press leaves b selected.
                press(cell.x + 5, cell.centerY.toInt())
            }
            assertEquals("b", selection.selected)
            // A press in the empty space below the last row checks nothing.
            press(5, 190)
            selection.selected = "c"
            assertEquals(2, list.selectedIndex)
            // A check set on the selection must show in the renderer: rows a and c render checked,
            // b unchecked.
            checks.setSelectedState("c", true)
            (0..2).map {
                (list.cellRenderer.getListCellRendererComponent(list, list.model.getElementAt(it), it, false, false) as JCheckBox).isSelected
            }
        }
        assertEquals(setOf("a", "c"), checks.toSet())
        assertEquals(listOf(true, false, true), boxes)
    }
}
