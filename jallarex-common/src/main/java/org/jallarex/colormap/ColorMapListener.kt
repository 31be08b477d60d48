package org.jallarex.colormap

/**
 * Listener for colormap changes.
 *
 */
interface ColorMapListener {
    /**
     * The colormap changed
     *
     * @param event the event
     */
    fun colorMapChanged(event: ColorMapEvent)
}
