package com.zalrora

/**
 * Variable-Value scale normalization.
 */
interface Scale {
    /*
   * Scales the given value to the specified range.
   *
   * @param value a value within the minimum and maximum value
   * @param min minimum in the range
   * @param max maximum in the range
   * @return the normalized value between 0 and 1
   */
    fun transform(value: Double, min: Double, max: Double): Double
}
