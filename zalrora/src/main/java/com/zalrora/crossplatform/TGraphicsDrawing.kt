/*
 * Callback that paints a TreeMapView onto a TGraphics of given size.
 */
package com.zalrora.crossplatform

import com.zalrora.TreeMapView

interface TGraphicsDrawing {
    fun <N, Row, Column> draw(view: TreeMapView<N, Row, Column>, g: TGraphics, width: Double, height: Double)
}
