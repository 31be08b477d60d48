/*
 * Wraps a mutable color map as a property, so that both replacing the map and editing it in place
 * notify property listeners.
 */
package org.jallarex.colormap.property

import com.macrofocus.common.properties.AbstractMutableProperty
import com.macrofocus.common.properties.PropertyEvent
import org.jallarex.colormap.ColorMapEvent
import org.jallarex.colormap.ColorMapListener
import org.jallarex.colormap.MutableColorMap

/**
 * A property for color maps.
 *
 */
class MutableColorMapProperty(colorMap: MutableColorMap?) : AbstractMutableProperty<MutableColorMap?>() {

    private val colorMapListener = object : ColorMapListener {

        override fun colorMapChanged(event: ColorMapEvent) {
            // In-place edits report a null old value, because the map's previous state is not
            // kept.
            notifyPropertyChanged(PropertyEvent(null, this@MutableColorMapProperty.colorMap))
        }

    }

    private var colorMap: MutableColorMap? = null

    override var value: MutableColorMap?
        get() = colorMap
        set(colormap) {
            // The listener moves from the old map to the new one, so only the current map reports
            // edits.
            if (this.colorMap != null) {
                this.colorMap!!.removeColorMapListener(colorMapListener)
            }

            val old = this.colorMap
            this.colorMap = colormap

            if (this.colorMap != null) {
                this.colorMap!!.addColorMapListener(colorMapListener)
            }

            // A change is reported even when the same map, or null, is assigned again.
            notifyPropertyChanged(PropertyEvent(old, this.colorMap))
        }

    /**
     * Passing the constructor argument through the setter attaches the listener from the start.
     */
    init {
        value = colorMap
    }
}
