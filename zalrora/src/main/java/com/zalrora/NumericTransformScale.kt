/*
 * Adapts a NumericTransform to Scale and ignores the min and max bounds; two scales are equal only
 * when they wrap the same transform instance.
 */
package com.zalrora

import com.macrofocus.common.scale.NumericTransform
import java.util.Locale

class NumericTransformScale(private val transform: NumericTransform) : Scale {
    override fun transform(value: Double, min: Double, max: Double): Double {
        return transform.transform(value).toDouble()
    }

    override fun hashCode(): Int {
        return transform.hashCode()
    }

    override fun equals(obj: Any?): Boolean {
        return if (obj is NumericTransformScale) obj.transform === transform else false
    }

    override fun toString(): String {
        // Capitalises the first letter and turns underscores into spaces, so "log_ten" gives "Log
        // ten".
        return transform.shortName.substring(0, 1).uppercase(Locale.ROOT) + transform.shortName.substring(1).replace("_", " ")
    }
}
