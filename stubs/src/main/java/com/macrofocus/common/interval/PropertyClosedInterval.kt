// Stand-in for the outside library com.macrofocus.common (not served by any registry): a closed interval given by start and extent.
package com.macrofocus.common.interval

/**
 * The closed interval from [start] to `start + extent`; a change that alters it tells the
 * listeners once.
 */
class PropertyClosedInterval(start: Double, extent: Double) : MutableInterval {
    private val listeners = IntervalListeners()

    override var start: Double = start
        private set

    override var extent: Double = extent
        private set

    override fun setValue(start: Double, extent: Double) {
        if (start != this.start || extent != this.extent) {
            this.start = start
            this.extent = extent
            listeners.fire()
        }
    }

    override fun addIntervalListener(listener: IntervalListener) = listeners.add(listener)

    override fun removeIntervalListener(listener: IntervalListener) = listeners.remove(listener)

    override fun toString(): String = "PropertyClosedInterval[$start, ${start + extent}]"
}
