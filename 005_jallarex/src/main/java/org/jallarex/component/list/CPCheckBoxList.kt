package org.jallarex.component.list

import com.macrofocus.common.selection.MutableSelection
import com.macrofocus.common.selection.MutableSingleSelection
import javax.swing.JList
import javax.swing.JScrollPane
import org.jallarex.component.CPComponent
import org.jallarex.swing.SingleSelectionComboBoxModel

/**
 * Shows the values in a scrolling list backed by the single selection; the checks selection is
 * accepted but not read anywhere in this class.
 */
class CPCheckBoxList<E : Any>(selection: MutableSingleSelection<E>, checks: MutableSelection<E>, values: Iterable<E>): CPComponent {
	override val nativeComponent: JScrollPane

	val list: JList<E> = JList(SingleSelectionComboBoxModel(selection, values)).apply {
		// Four rows tall before the scroll pane starts scrolling.
		visibleRowCount = 4
	}

	init {
		nativeComponent = JScrollPane(list)
	}
}
