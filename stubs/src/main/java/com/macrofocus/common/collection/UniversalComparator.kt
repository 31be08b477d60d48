// Stand-in for the outside library com.macrofocus.common (not served by any registry): a comparator for values of mixed types.
package com.macrofocus.common.collection

import java.math.BigDecimal
import java.math.BigInteger

/**
 * Orders values of mixed types: null first, numbers by their numeric value, strings and other
 * comparable values by their natural order, and anything else by its text.
 */
class UniversalComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return when {
            a === b -> 0
            a == null -> -1
            b == null -> 1
            a is Number && b is Number -> compareNumbers(a, b)
            a is String && b is String -> a.compareTo(b)
            a is Comparable<*> && a.javaClass.isInstance(b) -> compareComparable(a, b)
            b is Comparable<*> && b.javaClass.isInstance(a) -> -Integer.signum(compareComparable(b, a))
            else -> a.toString().compareTo(b.toString())
        }
    }

    private fun compareNumbers(a: Number, b: Number): Int {
        return if (isIntegral(a) && isIntegral(b)) {
            a.toLong().compareTo(b.toLong())
        } else if (a is BigDecimal || b is BigDecimal || a is BigInteger || b is BigInteger) {
            BigDecimal(a.toString()).compareTo(BigDecimal(b.toString()))
        } else {
            java.lang.Double.compare(a.toDouble(), b.toDouble())
        }
    }

    private fun isIntegral(n: Number): Boolean = n is Int || n is Long || n is Short || n is Byte

    @Suppress("UNCHECKED_CAST")
    private fun compareComparable(a: Comparable<*>, b: Any): Int = (a as Comparable<Any>).compareTo(b)
}
