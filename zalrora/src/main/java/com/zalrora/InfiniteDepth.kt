/*
 * Depth rule that reports every depth as displayed, whatever its value.
 */
package com.zalrora

class InfiniteDepth : Depth {
    override fun display(depth: Int): Boolean {
        return true
    }

    override fun toString(): String {
        return "Infinite"
    }
}
