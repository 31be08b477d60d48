package com.zalrora

/**
 * Two callbacks: one for each tree map event, one after a model rebuild.
 */
interface TreeMapListener {
    /**
     * This method is invoked when the tree map changes.
     *
     * @param event the event
     */
    fun treeMapChanged(event: TreeMapEvent)

    /**
     * This method is invoked when the model following a change has been rebuilt.
     */
    fun tableModelChanged()
}
