/*
 * Lays out label and component pairs in a two-column grid inside a scroll pane that fits its
 * width. A list of Row entries runs parallel to the grid, and entry i must hold the nodes placed
 * at grid row i. Inserting at an index first moves the nodes of later rows down by one and then
 * places the new pair. Removing does the reverse. The expandable variant puts a toggle button
 * beside the component in one row, and puts the content in the next row, shown only while the
 * button is selected.
 */
package org.jallarex.component.panel

import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.geometry.HPos
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.Control
import javafx.scene.control.ScrollPane
import javafx.scene.control.Separator
import javafx.scene.control.ToggleButton
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import org.jallarex.component.CPComponent
import org.jallarex.component.JavaFXComponent

/**
 * A panel that has two columns, the left column for label and the right column for the matching component.
 */
class CPFormPanel : CPComponent {
    override val nativeComponent: ScrollPane
    private var gridPane: GridPane = GridPane()
    /**
     * The reindexing loops in add and remove rely on this list position matching each node's grid
     * row index.
     */
    protected val rows: MutableList<Row> = mutableListOf()

    init {
        // Fitting to width lets the second column grow with the viewport instead of scrolling
        // sideways.
        nativeComponent = ScrollPane(gridPane).apply { isFitToWidth = true }

        val labelConstraint = ColumnConstraints().apply {
            hgrow = Priority.NEVER
            isFillWidth = false
            halignment = HPos.LEFT
        }
        val componentConstraint = ColumnConstraints().apply {
            hgrow = Priority.ALWAYS
            isFillWidth = true
        }

        // Column 0 keeps labels at their own width, aligned left, and column 1 takes all the extra
        // width.
        gridPane.columnConstraints.setAll(labelConstraint, componentConstraint)
    }

    /**
     * Adds a simple label and component pair.
     */
    fun add(label: CPComponent?, component: CPComponent?): Int {
        return add(rows.size, label, component)
    }

    /**
     * Adds a simple label and component pair, followed by an expandable content.
     */
    fun add(label: CPComponent, component: CPComponent?, content: CPComponent?): IntArray {
        return add(rows.size, label, component, content)
    }

    /**
     * Adds a label and component pair at a given row.
     */
    fun add(index: Int, label: CPComponent?, component: CPComponent?): Int {
        // Nodes at and after index move down one row before the insert. For example, inserting at
        // 1 into three rows moves rows 1 and 2 to rows 2 and 3.
        for (i in index until rows.size)
            rows[i].apply {
                left?.let { GridPane.setRowIndex(left.nativeComponent, i + 1) }
                right?.let { GridPane.setRowIndex(right.nativeComponent, i + 1) }
            }
        rows.add(index, Row(label, component))

        label?.let {
            val l = it.nativeComponent
            if (l is Control) {
                // Negative infinity is the value of Region.USE_PREF_SIZE, so the label is never
                // shrunk below its preferred width.
                l.minWidth = Double.NEGATIVE_INFINITY
            }
            gridPane.add(l, 0, index)
        }

        component?.let {
            // An unbounded maximum width lets the control fill column 1 instead of stopping at its
            // preferred width.
            if (it.nativeComponent is Control) {
                (it.nativeComponent as Control).maxWidth = Double.POSITIVE_INFINITY
            }
            gridPane.add(it.nativeComponent, 1, index)
        }

        return index
    }

    /**
     * Adds a simple label and component pair, followed by an expandable content, at a given row.
     */
    fun add(index: Int, label: CPComponent?, component: CPComponent?, content: CPComponent?): IntArray {
        // The text switches between these two glyphs with the selection state. The button starts
        // unselected, so the content starts hidden.
        val button = ToggleButton("⇲").apply { style = "-fx-font-size: 20px;"; padding = Insets.EMPTY }
        button.selectedProperty().addListener(object : ChangeListener<Boolean> {
            override fun changed(observable: ObservableValue<out Boolean>, oldValue: Boolean, newValue: Boolean) {
                // Setting both visible and managed makes the collapsed content row give up its
                // space, not just stop being drawn.
                content!!.nativeComponent.isVisible = button.isSelected
                content.nativeComponent.isManaged = button.isSelected
                button.text = if (button.isSelected) "⇱" else "⇲"
            }
        })
        val first = HBox(button, component!!.nativeComponent)
        HBox.setHgrow(component.nativeComponent, Priority.ALWAYS)
        val r1 = add(index, label, JavaFXComponent(first))

        // The content takes the row right after the button row, so both indices are returned. For
        // example, index 4 gives [4, 5].
        if (content != null) {
            content.nativeComponent.isVisible = button.isSelected
            content.nativeComponent.isManaged = button.isSelected
            button.text = if (button.isSelected) "⇱" else "⇲"
            val r2 = add(index + 1, null, content)
            return intArrayOf(r1, r2)
        }
        else {
            // With no content the button has nothing to toggle, so it is hidden. It stays managed,
            // so it still takes its space in the box.
            button.isVisible = false
            return intArrayOf(r1)
        }
    }

    fun remove(rows: MutableList<Int>) {
        // Removing from the highest index down keeps the other indices pointing at the same rows.
        // This sorts the caller's list in place.
        rows.sortDescending()

        for (index in rows) {
            this.rows[index].apply {
                left?.let { gridPane.children.remove(left.nativeComponent) }
                right?.let { gridPane.children.remove(right.nativeComponent) }
            }
            this.rows.removeAt(index)
            // Each row after the removed one moves up one grid row to match its new list position.
            for (i in index until this.rows.size) {
                this.rows[i].apply {
                    left?.let { GridPane.setRowIndex(left.nativeComponent, i) }
                    right?.let { GridPane.setRowIndex(right.nativeComponent, i) }
                }
            }
        }
    }

    /**
     * Adds a visual separator.
     */
    fun addSeparator() {
        val separator = Separator()
        val box = HBox(separator)
        HBox.setHgrow(separator, Priority.ALWAYS)
        HBox.setMargin(separator, Insets(4.0, 0.0, 4.0, 8.0))

        val c: CPComponent = JavaFXComponent(box)

        // The box goes into the label column and then spans both columns.
        add(c, null)

        GridPane.setFillWidth(box, true)
        GridPane.setColumnSpan(box, 2)
    }
}
