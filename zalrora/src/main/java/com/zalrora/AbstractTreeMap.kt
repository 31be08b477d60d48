package com.zalrora

import org.jallarex.component.CPComponent

/**
 * Base class of a tree map: joins a model, the view that shows it and the controller that turns
 * user input on the view into changes of the model, and offers shortcuts to the model's settings.
 *
 * @param Row the row.
 * @param Column the column.
 */
abstract class AbstractTreeMap<Row, Column> {
    /**
     * The model shown; setting it hands it on to the view.
     */
    var model: TreeMapModel<AbstractTreeMapNode<Row, Column>, Row, Column>? = null
        set(value) {
            field = value
            // The view is updated even when the new model is null, so a set view never keeps
            // showing a replaced model.
            view?.model = value
        }

    /**
     * The view; setting it shows the current model in it and hands it on to the controller.
     */
    var view: TreeMapView<AbstractTreeMapNode<Row, Column>, Row, Column>? = null
        set(value) {
            field = value
            value?.model = model
            // Only a controller already assigned here receives the view; assigning controller
            // afterwards does not pass it one.
            controller?.setView(value)
        }

    var controller: TreeMapController<AbstractTreeMapNode<Row, Column>, Row, Column>? = null

    /**
     * The component that shows the tree map.
     */
    abstract val component: CPComponent

    /**
     * The name of the column that sizes the nodes. Needs a model.
     */
    var sizeByName: String?
        get() {
            val model = model!!
            val column = model.settings.sizeColumn
            return if (column != null) model.getColumnName(column) else null
        }
        set(value) {
            model!!.settings.setSizeByName(value)
        }

    /**
     * The index of the column that colors the nodes, or -1 when none does. Needs a model.
     */
    var color: Int
        get() {
            val model = model!!
            val column = model.settings.colorColumn
            for (c in 0 until model.columnCount) {
                // A null color column matches no index, so the result is -1. With the color column
                // at index 2, the result is 2.
                if (column != null && model.getTreeMapColumn(c) == column) {
                    return c
                }
            }
            return -1
        }
        set(value) {
            model!!.settings.setColor(value)
        }

    fun setBackgroundByName(columnName: String?) {
        model!!.settings.setBackgroundByName(columnName)
    }

    /**
     * Labels the nodes with the columns at the given indexes; none clears the labels.
     */
    fun setLabels(vararg columns: Int) {
        model!!.settings.setLabels(*columns)
    }
}
