package org.jallarex.component.button

import com.macrofocus.common.selection.MutableSingleSelection
import javax.swing.ButtonGroup
import javax.swing.JPanel
import javax.swing.JRadioButton
import org.jallarex.component.CPComponent

class CPRadioButtons<T>(
    selection: MutableSingleSelection<T>? = null,
    values: Array<T>
) : CPComponent {

    /**
     * The group keeps at most one of these buttons selected at a time.
     */
    val group = ButtonGroup()
    override val nativeComponent = JPanel()

    init {
        for (value in values) {
            // The label is the value's string form. A button starts selected only when a selection
            // is given and it reports this value as selected.
            val button = JRadioButton("$value", selection?.isSelected(value) ?: false)
            group.add(button)
            nativeComponent.add(button)
        }
    }

    fun setSelection(selection: MutableSingleSelection<T>?) {

    }

    fun setEnabled(element: T?, enabled: Boolean) {

    }
}
