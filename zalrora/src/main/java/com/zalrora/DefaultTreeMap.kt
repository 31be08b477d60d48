/*
 * Assembles a treemap from a view, a controller and a model. Every constructor first runs the
 * no-argument one, which creates the view and then a controller bound to that view. The other
 * constructors then set the model directly or build one from a data frame through load. The
 * exposed component is the view's component.
 */
package com.zalrora

import org.jallarex.component.CPComponent
import org.molap.dataframe.DataFrame

open class DefaultTreeMap<Row, Column> : AbstractTreeMap<Row, Column> {
    /**
     * The view is created first because createController needs it and fails on a null view.
     */
    constructor() {
        this.view = this.createView()
        this.controller = this.createController(view)
    }

    /**
     * Delegating to this() guarantees the view and controller exist before the model is assigned.
     */
    constructor(model : TreeMapModel<AbstractTreeMapNode<Row, Column>, Row, Column>?) : this() {
        this.model = model
    }

    override val component: CPComponent
        get() = view!!.component

    constructor(dataFrame : DataFrame<Row, Column, Any>) : this() {
        load(
            dataFrame
        )
    }

    /**
     * Replaces the current model with a new DefaultTreeMapModel built from dataFrame.
     */
    fun load(dataFrame: DataFrame<Row, Column, Any>) {
        model = createTreeMapModel(dataFrame)
    }

    protected fun createTreeMapModel(dataFrame: DataFrame<Row, Column, Any>): TreeMapModel<AbstractTreeMapNode<Row, Column>, Row, Column> {
        return DefaultTreeMapModel(dataFrame)
    }

    protected fun createView(): TreeMapView<AbstractTreeMapNode<Row, Column>, Row, Column> {
        return DefaultTreeMapView()
    }

    protected fun createController(view: TreeMapView<AbstractTreeMapNode<Row, Column>, Row, Column>?): TreeMapController<AbstractTreeMapNode<Row, Column>, Row, Column> {
        return DefaultTreeMapController(view!!)
    }
}
