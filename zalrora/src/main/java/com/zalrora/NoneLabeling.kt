/*
 * A labeling whose paintParent draws nothing, taking all other behaviour from AbstractLabeling; it
 * is listed as "None".
 */
package com.zalrora

import com.zalrora.crossplatform.TGraphics
import org.jallarex.geom.Rectangle

class NoneLabeling : AbstractLabeling() {
    override fun <N, Row, Column> paintParent(g2: TGraphics, bounds: Rectangle, node: N, view: TreeMapView<N, Row, Column>, pass: Int, passes: Int) {
    }

    override fun toString(): String {
        return "None"
    }
}
