package org.jallarex.component.list

import com.macrofocus.common.selection.MutableSelection
import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SelectionEvent
import com.macrofocus.common.selection.SelectionListener
import com.macrofocus.common.selection.SingleSelectionEvent
import com.macrofocus.common.selection.SingleSelectionListener
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JCheckBox
import javax.swing.JList
import javax.swing.JScrollPane
import javax.swing.ListCellRenderer
import org.jallarex.component.CPComponent
import org.jallarex.swing.SingleSelectionComboBoxModel

/**
 * Shows the values in a scrolling list backed by the single selection, each as a check box that
 * is checked while checks holds its value. A click on a row toggles its value in checks.
 */
class CPCheckBoxList<E : Any>(selection: MutableSingleSelection<E>, checks: MutableSelection<E>, values: Iterable<E>): CPComponent {
	override val nativeComponent: JScrollPane

	val list: JList<E> = JList(SingleSelectionComboBoxModel(selection, values)).apply {
		// Four rows tall before the scroll pane starts scrolling.
		visibleRowCount = 4
	}

	init {
		// One check box paints every row; its state is read from checks each time, so the boxes
		// hold no state of their own.
		val box = JCheckBox()
		list.cellRenderer = ListCellRenderer<E> { list, value, _, isSelected, _ ->
			box.text = "$value"
			box.isSelected = checks.isSelected(value)
			box.background = if (isSelected) list.selectionBackground else list.background
			box.foreground = if (isSelected) list.selectionForeground else list.foreground
			box
		}
		list.addMouseListener(object : MouseAdapter() {
			override fun mousePressed(e: MouseEvent) {
				// locationToIndex gives the nearest row even for a press below the last one, so
				// only a press within the row's bounds toggles it.
				val index = list.locationToIndex(e.point)
				if (index >= 0 && list.getCellBounds(index, index).contains(e.point)) {
					val value = list.model.getElementAt(index)
					checks.setSelectedState(value, !checks.isSelected(value))
				}
			}
		})
		// A change to checks, from a click or from elsewhere, repaints the boxes; painting only
		// reads checks, so nothing is written back.
		checks.addSelectionListener(object : SelectionListener<E> {
			override fun selectionChanged(event: SelectionEvent<E>) {
				list.repaint()
			}
		})
		// A JList reads no combo-box selected item, so its highlighted row and selection are kept
		// in step here, as in the JavaFX twin.
		list.setSelectedValue(selection.selected, true)
		list.addListSelectionListener { selection.selected = list.selectedValue }
		selection.addSingleSelectionListener(object : SingleSelectionListener<E> {
			override fun selectionChanged(event: SingleSelectionEvent<E>) {
				list.setSelectedValue(event.currentSelection, true)
			}
		})
		nativeComponent = JScrollPane(list)
	}
}
