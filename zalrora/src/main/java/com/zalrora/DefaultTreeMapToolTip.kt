/*
 * A tooltip that is always painted, keeps its size as whole-number width and height, and gets its
 * location from the base class with a null argument.
 */
package com.zalrora

import com.macrofocus.common.geom.Dimension
import org.jallarex.geom.Point

class DefaultTreeMapToolTip<N, Row, Column>(view: TreeMapView<N, Row, Column>) : AbstractTreeMapToolTip<N, Row, Column>(view) {
    override var width: Int = 0

    override var height: Int = 0

    override fun setSize(d: Dimension) {
        width = d.iwidth
        height = d.iheight
    }

    override val preferredLocation: Point?
        get() = getPreferredLocation(null)

    /**
     * Always Painted; any assigned value is dropped.
     */
    override var type: TreeMapToolTip.ToolTipType?
        get() = TreeMapToolTip.ToolTipType.Painted
        set(value) {
            // ignore
        }
}
