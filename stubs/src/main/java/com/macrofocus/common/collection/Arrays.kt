// Stand-in for the outside library com.macrofocus.common (not served by any registry): array copying.
package com.macrofocus.common.collection

/**
 * Copies [length] elements of [src] from [srcPos] into [dest] from [destPos], as
 * [System.arraycopy] does.
 */
fun <T> arraycopy(src: Array<out T>, srcPos: Int, dest: Array<T>, destPos: Int, length: Int) {
    System.arraycopy(src, srcPos, dest, destPos, length)
}
