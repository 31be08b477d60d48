/*
 * Contract for a tooltip showing one node: it reports a preferred size and locations, takes a
 * size, and paints its background and text as separate calls on a TGraphics.
 */
package com.zalrora

import com.macrofocus.common.geom.Dimension
import com.zalrora.crossplatform.TGraphics
import org.jallarex.geom.Point

interface TreeMapToolTip<N, Row, Column> {
    fun getPreferredSize(g: TGraphics?): Dimension?
    fun setSize(d: Dimension)
    val width: Int
    val height: Int
    val popupLocation: Point?
    val preferredLocation: Point?
    var type: ToolTipType?

    var node: N?

    fun showNode(node: N?)
    var preferredWidth: Int
    fun paintBackground(g: TGraphics)
    fun paintText(g: TGraphics)

    /**
     * Three tooltip kinds: Heavyweight, Lightweight and Painted.
     */
    enum class ToolTipType {
        Heavyweight,
        Lightweight,
        Painted
    }
}
