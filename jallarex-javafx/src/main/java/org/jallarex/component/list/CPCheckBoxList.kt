package org.jallarex.component.list

import com.macrofocus.common.selection.MutableSelection
import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SelectionEvent
import com.macrofocus.common.selection.SelectionListener
import com.macrofocus.common.selection.SingleSelectionEvent
import com.macrofocus.common.selection.SingleSelectionListener
import javafx.beans.value.ChangeListener
import javafx.collections.ListChangeListener
import org.controlsfx.control.CheckListView
import org.jallarex.component.CPComponent

class CPCheckBoxList<E>(selection: MutableSingleSelection<E>,
                        checks: MutableSelection<E>,
                        values: Iterable<E>) : CPComponent {
    override val nativeComponent = CheckListView<E>()

    init {
        nativeComponent.maxWidth = Double.POSITIVE_INFINITY; // Ensure the CheckListView grows horizontally

        values.forEach { nativeComponent.items.add(it) }

        // Initial selection is applied before the listener below is attached, so it is not written
        // straight back into selection.
        nativeComponent.selectionModel.select(selection.selected)
        nativeComponent.selectionModel.selectedItemProperty().addListener(ChangeListener { _, _, newValue ->
            selection.selected = newValue
        })

        selection.addSingleSelectionListener(object : SingleSelectionListener<E> {
            override fun selectionChanged(event: SingleSelectionEvent<E>) {
                nativeComponent.selectionModel.select(event.currentSelection)
            }
        })

        // Checks are applied before the list listener is added, so this seeding does not rewrite
        // checks item by item.
        checks.forEach { nativeComponent.checkModel.check(it) }
        // Set while checks are copied into the list, so those check marks are not written back.
        var updating = false
        nativeComponent.checkModel.checkedItems.addListener(ListChangeListener {
            // Any check or uncheck replaces the whole checks set with the items checked now; they
            // are asked one by one, since checkedItems is not yet settled while it tells of a change.
            if (!updating) {
                checks.setSelectedIterable(nativeComponent.items.filter { nativeComponent.checkModel.isChecked(it) })
            }
        })
        checks.addSelectionListener(object : SelectionListener<E> {
            override fun selectionChanged(event: SelectionEvent<E>) {
                updating = true
                nativeComponent.items.forEach {
                    if (checks.isSelected(it)) nativeComponent.checkModel.check(it) else nativeComponent.checkModel.clearCheck(it)
                }
                updating = false
            }

        })

        nativeComponent.prefHeight = 80.0
    }
}
