/*
 * Base for color maps that keeps a listener list and sends change events to it. Subclasses call
 * notifyColorMapChanged after a property changes, and each registered listener is called in list
 * order. A weak registration wraps the listener in a WeakColorMapListener that holds only a weak
 * reference. That wrapper removes itself from the event's color map the first time it fires after
 * its target is gone. removeColorMapListener matches a plain entry or the target of a weak
 * wrapper, so the original listener object removes either kind.
 */
package org.jallarex.colormap

import com.macrofocus.common.collection.CollectionFactory
import com.macrofocus.common.collection.WeakReference

abstract class AbstractColorMap protected constructor() : ColorMap {

    override fun addColorMapListener(listener: ColorMapListener) {
        listeners.add(listener)
    }

    override fun addWeakColorMapListener(listener: ColorMapListener) {
        listeners.add(WeakColorMapListener(listener))
    }

    override fun removeColorMapListener(listener: ColorMapListener) {
        // WeakColorMapListener is private, so outside callers never hold one; this branch serves
        // the self-removal in colorMapChanged.
        if (listener is WeakColorMapListener) {
            listeners.remove(listener)
        } else {
            // Keeps the last match found, so a listener added twice loses only one registration
            // per call.
            var toRemove: ColorMapListener? = null
            for (registered in listeners) {
                val comparable =
                    if (registered is WeakColorMapListener) registered.reference else registered
                if (listener == comparable) {
                    toRemove = registered
                }
            }
            if (toRemove != null) {
                listeners.remove(toRemove)
            }
        }
    }

    private class WeakColorMapListener(listener: ColorMapListener) :
        ColorMapListener {

        private val ref = WeakReference(listener)

        override fun colorMapChanged(event: ColorMapEvent) {
            // Reading the reference once into a local keeps the null check and the call on the
            // same object.
            val l = reference
            if (l != null) {
                l.colorMapChanged(event)
            } else {
                // Apart from removeColormapListeners, this is the only place a stale weak entry
                // leaves the list.
                event.colorMap.removeColorMapListener(this)
            }
        }

        val reference: ColorMapListener?
            get() = ref.get()
    }

    enum class PropertyType {
        Inverval,
        Palette,
        Matching,
        Assignments,
        MissingValuesColor,
        UnderflowColor,
        OverflowColor,
        Inverted,
        NumberOfSteps,
        Brightness,
        Saturation,
        Alpha
    }

    /**
     * Property listeners.
     */
    private val listeners: MutableList<ColorMapListener> =
        CollectionFactory.copyOnWriteArrayList()

    /**
     * Remove all listeners.
     */
    fun removeColormapListeners() {
        listeners.clear()
    }

    /**
     * Notifies all registered listeners of a colormap change.
     */
    protected fun notifyColorMapChanged(event: ColorMapEvent) {
        for (listener in listeners) {
            listener.colorMapChanged(event)
        }
    }

    companion object {
        // Color Map Properties
        const val PROPERTY_INTERVAL = "inverval"
        const val PROPERTY_PALETTE = "palette"
        const val PROPERTY_MATCHING = "matching"
        const val PROPERTY_ASSIGNMENTS = "assignments"
        const val PROPERTY_NULLCOLOR = "missingValuesColor"
        const val PROPERTY_UNDERCOLOR = "underflowColor"
        const val PROPERTY_OVERCOLOR = "overflowColor"
        const val PROPERTY_INVERTED = "inverted"
        const val PROPERTY_COLORCOUNT = "numberOfSteps"
        const val PROPERTY_BRIGHTNESS = "brightness"
        const val PROPERTY_SATURATION = "saturation"
        const val PROPERTY_ALPHA = "alpha"
    }
}
