/*
 * Answers, for a given depth level, whether display applies.
 */
package com.zalrora

interface Depth {
    fun display(depth: Int): Boolean
}
