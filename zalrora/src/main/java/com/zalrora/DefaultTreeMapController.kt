/*
 * Binds the abstract treemap controller to AbstractTreeMapNode-based views.
 */
package com.zalrora

class DefaultTreeMapController<Row, Column>(view: TreeMapView<AbstractTreeMapNode<Row, Column>, Row, Column>) :
    AbstractTreeMapController<AbstractTreeMapNode<Row, Column>, Row, Column>(view)
