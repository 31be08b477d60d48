/*
 * Copies size elements starting at index from into a new array.
 */
package com.zalrora

fun <T> Array<T>.copyFromSize(from: Int, size: Int): Array<T> {
        return this.copyOfRange(from, from + size)
}
