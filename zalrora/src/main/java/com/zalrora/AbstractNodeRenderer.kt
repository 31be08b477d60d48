/*
 * Gives node renderers a default paint order: the model's preorder enumeration starting at the
 * given root.
 */
package com.zalrora

abstract class AbstractNodeRenderer<N, Row, Column> : NodeRenderer<N, Row, Column> {

    override fun getOrder(view: TreeMapView<N, Row, Column>, root: N, pass: Int): Iterable<N> {
        val model = view.model
        return model!!.preorderEnumeration(root)
    }
}
