/*
 * Keeps a list of TreeMapSettingsListener objects for subclasses and lets them send a
 * TreeMapSettingsEvent to every registered listener through notifySettingsChanged.
 */
package com.zalrora

import com.macrofocus.common.collection.CollectionFactory

public abstract class AbstractTreeMapSettings<Column> : TreeMapSettings<Column> {
    private val listeners: MutableList<TreeMapSettingsListener> = CollectionFactory.copyOnWriteArrayList()

    override fun addTreeMapSettingsListener(listener: TreeMapSettingsListener) {
        listeners.add(listener)
    }

    override fun removeTreeMapSettingsListener(listener: TreeMapSettingsListener) {
        listeners.remove(listener)
    }

    override fun removeTreeMapSettingsListeners() {
        listeners.clear()
    }

    /**
     * Calls listeners in the order they were added; a listener added twice is called twice.
     */
    protected fun notifySettingsChanged(event: TreeMapSettingsEvent) {
        for (listener in listeners) listener.settingsChanged(event)
    }
}
