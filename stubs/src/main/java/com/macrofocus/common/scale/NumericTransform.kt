// Stand-in for the outside library com.macrofocus.common (not served by any registry): a function applied to numbers, such as a logarithm.
package com.macrofocus.common.scale

/**
 * A function applied to numbers to scale them, such as a logarithm.
 */
interface NumericTransform {
    /**
     * A short name, words joined by underscores, e.g. `log_scale`.
     */
    val shortName: String

    fun transform(value: Double): Double
}
