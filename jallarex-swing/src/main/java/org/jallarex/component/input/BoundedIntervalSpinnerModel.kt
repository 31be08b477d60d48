/*
 * Lets a JSpinner edit one end of a MutableBoundedInterval: Type picks whether the start or the
 * end (start plus extent) is read, written and stepped. The interval's bounds serve as the
 * spinner's minimum and maximum, and setValue clamps and passes start and extent together to
 * interval.setValue. The interval listener forwards interval changes as spinner change events,
 * with updating set meanwhile so values written back during that notification are ignored. Without
 * an interval, getValue and the next and previous values are null.
 */
package org.jallarex.component.input

import com.macrofocus.common.interval.IntervalEvent
import com.macrofocus.common.interval.IntervalListener
import com.macrofocus.common.interval.MutableBoundedInterval
import javax.swing.SpinnerNumberModel

/**
 *
 * Special JSpinner model that edits a BoundedInterval
 *
 */
class BoundedIntervalSpinnerModel : SpinnerNumberModel {
    enum class Type {
        StartValue,
        EndValue
    }

    private var stepSize: Number? = null
    private var type = Type.StartValue
    private var interval: MutableBoundedInterval? = null
    private var updating = false

    /**
     * Leaves interval unset; setInterval is needed before setValue, getMinimum or getMaximum can
     * be used.
     */
    constructor(stepSize: Number?, type: Type) : super() {
        this.stepSize = stepSize
        this.type = type
    }

    /**
     * Constructs a new instance that edits the given interval.
     *
     * @param interval The interval to be modified
     * @param stepSize The spinner step size for increment/decrement. If null, a
     * step size is derived from the range between minimum and maximum
     */
    @JvmOverloads
    constructor(interval: MutableBoundedInterval, stepSize: Number? = null, type: Type = Type.StartValue) : this(
        stepSize,
        type
    ) {
        this.interval = interval
        this.setInterval(interval)
    }

    override fun getValue(): Any? {
        if (interval != null) {
            return when(type) {
                Type.StartValue -> interval!!.start
                Type.EndValue -> interval!!.start + interval!!.extent
            }
        } else {
            return null
        }
    }

    /**
     * Non-Number values are rejected with IllegalArgumentException; all arithmetic is in doubles.
     */
    override fun setValue(value: Any) {
        if (!updating) {
            if (value !is Number) {
                throw IllegalArgumentException()
            } else {
                var newValue: Double
                var newExtent: Double
                when(type) {
                    Type.StartValue -> {
                        // A start below the minimum is raised to it first, so the end stays fixed.
                        newValue = Math.max(value.toDouble(), interval!!.minimum)
                        // Example: bounds 0 to 100, start 20, extent 30, end 50; setting 10 gives
                        // start 10 and extent 40, while 60 gives extent -10, clamped to 0 below,
                        // so start and end become 60.
                        newExtent = interval!!.start + interval!!.extent - newValue
                    }
                    Type.EndValue -> {
                        newValue = interval!!.start
                        // Example: start 20, max 100; setting 130 gives extent 110, cut to 80
                        // below, and 10 gives -10, raised to 0.
                        newExtent = value.toDouble() - newValue
                    }
                    else -> {
                        newValue = 0.0
                        newExtent = 0.0
                    }
                }
                if (newValue < interval!!.minimum) {
                    newValue = interval!!.minimum
                }
                if (newValue > interval!!.maximum) {
                    newValue = interval!!.maximum
                }
                if (newExtent < 0.0) {
                    newExtent = 0.0
                }
                if (newValue + newExtent > interval!!.maximum) {
                    newExtent = interval!!.maximum - newValue
                }
                interval!!.setValue(newValue, newExtent)
            }
        }
    }

    override fun getStepSize(): Number? {
        if (stepSize != null) {
            return stepSize
        } else {
            // Without a set step it is 10 to the power of the truncated log10 of the range,
            // divided by 100: range 250 gives p 2 and step 1; truncation toward zero makes range
            // 0.5 give p 0 and step 0.01.
            val range = interval!!.maximum - interval!!.minimum
            val p = Math.log10(range).toInt()
            return Math.pow(10.0, p.toDouble()) / 100
        }
    }

    override fun setStepSize(stepSize: Number) {
        // Stored as a Double, so getStepSize returns a Double whatever Number type was passed.
        this.stepSize = stepSize.toDouble()
        super.setStepSize(stepSize)
    }

    override fun getMinimum(): Comparable<*> {
        return interval!!.minimum
    }

    override fun getMaximum(): Comparable<*> {
        return interval!!.maximum
    }

    override fun getNextValue(): Any? {
        if (interval != null) {
            when(type) {
                Type.StartValue -> return getNext(interval!!.start)
                Type.EndValue -> return getNext(interval!!.start + interval!!.extent)
            }
        } else {
            return null
        }
    }

    override fun getPreviousValue(): Any? {
        if (interval != null) {
            when(type) {
                Type.StartValue -> return getPrevious(interval!!.start)
                Type.EndValue -> return getPrevious(interval!!.start + interval!!.extent)
            }
        } else {
            return null
        }
    }

    private fun getNext(value: Double): Any {
        // Rounds to the nearest step multiple, then adds one step unless that passes the maximum,
        // which is then returned: step 1 and 20.4 give 21, and 99.7 with max 100 gives 100.
        val d0 = Math.round(value / getStepSize()!!.toDouble())
                .toDouble() * getStepSize()!!.toDouble()
        val d1 = d0 + getStepSize()!!.toDouble()
        return if (d1 <= interval!!.maximum) d0 + getStepSize()!!.toDouble() else interval!!.maximum
    }

    private fun getPrevious(value: Double): Any {
        val d0 = Math.round(value / getStepSize()!!.toDouble())
                .toDouble() * getStepSize()!!.toDouble()
        val d1 = d0 - getStepSize()!!.toDouble()
        // The step must land strictly above the minimum: step 1, minimum 0 and value 1.2 give the
        // minimum 0.
        return if (d1 > interval!!.minimum) d0 - getStepSize()!!.toDouble() else interval!!.minimum
    }

    fun setType(type: Type) {
        this.type = type
    }

    /**
     * Moves the listener from the previous interval to this one and fires a change so spinner
     * listeners reread the value.
     */
    fun setInterval(interval: MutableBoundedInterval) {
        if (this.interval != null) {
            this.interval!!.removeIntervalListener(listener)
        }
        this.interval = interval
        this.interval!!.addIntervalListener(listener)
        fireStateChanged()
    }

    val listener: IntervalListener = object : IntervalListener {
        override fun intervalChanged(event: IntervalEvent) { // Only fire if no more recursion
            if (!updating) {
                updating = true
                fireStateChanged()
            }
            updating = false
        }
    }
}
