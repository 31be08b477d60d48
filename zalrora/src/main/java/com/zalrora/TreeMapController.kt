package com.zalrora

/**
 * A controller for processing user interaction.
 */
interface TreeMapController<N, Row, Column> {
    /**
     * Sets the view.
     *
     * @param view the view
     */
    fun setView(view: TreeMapView<N, Row, Column>?)

    /**
     * Sets whether zooming is enabled.
     *
     * @param zoomingEnabled `true` if the zoom is enabled
     */
    /**
     * Returns whether zooming is enabled.
     * @return `true` if the zoom is enabled
     */
    var isZoomingEnabled: Boolean
}
