// Stand-in for the outside library com.macrofocus.common (not served by any registry): number helpers.
package com.macrofocus.common.math

/**
 * Compares two doubles as [java.lang.Double.compare] does: NaN above everything, -0.0 below 0.0.
 */
fun compare(a: Double, b: Double): Int = java.lang.Double.compare(a, b)

fun convertDegreesToRadians(degrees: Double): Double = Math.toRadians(degrees)

/**
 * The IEEE 754 bits of [value], with every NaN given the same bits.
 */
fun doubleToLongBits(value: Double): Long = java.lang.Double.doubleToLongBits(value)

fun isNaN(value: Double): Boolean = value.isNaN()
