/*
 * Presents a MutableBoundedInterval as a Swing BoundedRangeModel on a fixed 0 to 100 scale, so a
 * slider can show and move the interval's start and, when useExtent is set, its extent. Reads
 * scale the interval's doubles into that range and truncate to Int; writes scale back and hand the
 * result to the interval. Any interval change, including those made here, reaches the Swing
 * ChangeListeners through fireStateChanged. The shared isContinuousUpdate flag decides whether
 * values set while adjusting apply at once or wait until adjusting ends.
 */
package org.jallarex.component.input

import com.macrofocus.common.interval.IntervalEvent
import com.macrofocus.common.interval.IntervalListener
import com.macrofocus.common.interval.MutableBoundedInterval
import javax.swing.BoundedRangeModel
import javax.swing.event.ChangeEvent
import javax.swing.event.ChangeListener
import javax.swing.event.EventListenerList

class BoundedIntervalAdapter(private val interval: MutableBoundedInterval, private val useExtent: Boolean) : BoundedRangeModel {

    private val listenerList = EventListenerList()
    /**
     * Created on the first notification and reused for every later one; its source is this
     * adapter.
     */
    private var changeEvent: ChangeEvent? = null
    private var isAdjusting = false
    private var adjustingValue = 0

    init {
        interval.addIntervalListener(object : IntervalListener {
            override fun intervalChanged(event: IntervalEvent) {
                fireStateChanged()
            }
        })
    }

    /**
     * Runs each ChangeListener's stateChanged() method.
     *
     * @see EventListenerList
     */
    private fun fireStateChanged() {
        val listeners = listenerList.getListenerList()

        // EventListenerList keeps class and listener pairs in one array, so the walk steps by two
        // from the last pair, calling the most recently added listener first.
        var i = listeners.size - 2
        while (i >= 0) {
            if (listeners[i] == ChangeListener::class.java) {
                if (changeEvent == null) {
                    changeEvent = ChangeEvent(this)
                }
                (listeners[i + 1] as ChangeListener).stateChanged(changeEvent)
            }
            i -= 2
        }
    }

    override fun getMinimum(): Int {
        return 0
    }

    private val multiplier: Double
        get() = (maximum - minimum).toDouble()

    /**
     * Maps as setValue does, so the Swing range's own 0 and 100 leave the interval's bounds as they
     * are.
     */
    override fun setMinimum(minimum: Int) {
        interval.setMinimum(minimum * (interval.maximum - interval.minimum) / multiplier + interval.minimum)
    }

    override fun getMaximum(): Int {
        return 100
    }

    override fun setValueIsAdjusting(isAdjusting: Boolean) {
        // When continuous update is off, values set during a drag are only stored. The last one, or
        // the value at the start of the drag, is applied once adjusting ends.
        if (this.isAdjusting != isAdjusting) {
            this.isAdjusting = isAdjusting
            if (isAdjusting) adjustingValue = getValue()
            else if (!isContinuousUpdate) setValue(adjustingValue)
        }
    }

    override fun setMaximum(maximum: Int) {
        interval.setMaximum(maximum * (interval.maximum - interval.minimum) / multiplier + interval.minimum)
    }

    override fun getValueIsAdjusting(): Boolean {
        return isAdjusting
    }

    override fun getValue(): Int {
        // Example: bounds 10 to 30 with start 15 give (15 - 10) * 100 / 20 = 25.
        return ((interval.start - interval.minimum) * multiplier / (interval.maximum - interval.minimum)).toInt()
    }

    override fun getExtent(): Int {
        return if (useExtent) {
            ((interval.extent * multiplier) / (interval.maximum - interval.minimum)).toInt()
        } else {
            0
        }
    }

    override fun setValue(value: Int) {
        adjustingValue = value
        if (!isAdjusting || isContinuousUpdate) {
            // Inverse of getValue: 25 on bounds 10 to 30 gives 25 * 20 / 100 + 10 = 15; 120 would
            // give 34 and is clamped to 30 below.
            var newValue = value * (interval.maximum - interval.minimum) / multiplier + interval.minimum
            if (newValue < interval.minimum) {
                newValue = interval.minimum
            }
            if (newValue > interval.maximum) {
                newValue = interval.maximum
            }
            interval.setStart(newValue)
        }
    }

    override fun setExtent(extent: Int) {
        if (useExtent) {
            // Scaled like setValue without the offset, keeping the current start: 50 on bounds 10
            // to 30 gives an extent of 10.
            val newValue = extent * (interval.maximum - interval.minimum) / multiplier
            interval.setValue(interval.start, newValue)
        }
    }

    override fun toString(): String {
        return javaClass.name + "[" + interval.toString() + "]"
    }

    /**
     * Value and extent are scaled by the current bounds before min and max are applied, and
     * adjusting is set last, so ending it here applies any value held back.
     */
    override fun setRangeProperties(value: Int, extent: Int, min: Int, max: Int, adjusting: Boolean) {
        setValue(value)
        setExtent(extent)
        setMinimum(min)
        setMaximum(max)
        setValueIsAdjusting(adjusting)
    }

    override fun addChangeListener(listener: ChangeListener) {
        listenerList.add(ChangeListener::class.java, listener)
    }

    override fun removeChangeListener(listener: ChangeListener) {
        listenerList.remove(ChangeListener::class.java, listener)
    }

    companion object {
        /**
         * Shared by every adapter; when false, setValue during adjusting only records the value.
         */
        var isContinuousUpdate: Boolean = true
    }
}
