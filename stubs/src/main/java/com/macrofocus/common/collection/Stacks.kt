// Stand-in for the outside library com.macrofocus.common (not served by any registry): stack operations on lists.
package com.macrofocus.common.collection

/**
 * True when the stack holds no element.
 */
fun <T> List<T>.empty(): Boolean = isEmpty()

/**
 * The top (last) element, or null when the stack is empty.
 */
fun <T> List<T>.peek(): T? = lastOrNull()

/**
 * Removes and returns the top (last) element, or null when the stack is empty.
 */
fun <T> MutableList<T>.pop(): T? = if (isEmpty()) null else removeAt(lastIndex)
