package com.zalrora

import com.macrofocus.common.command.Future
import com.zalrora.crossplatform.TGraphics

/**
 * Used to render a chart.
 */
interface TreeMapRenderer<N, Row, Column> {
    /**
     * Paints the chart represented by the view.
     *
     * @param g        the graphics
     * @param view the view
     * @param progress a progress to monitor the process of rendering
     */
    fun paint(g: TGraphics, view: TreeMapView<N, Row, Column>, progress: Future<*>?)
}
