package com.zalrora

/**
 * Displays the nodes down to a given depth below the current root and hides the deeper ones.
 */
class ThresholdDepth(private val threshold: Int) : Depth {
    /**
     * A threshold of 2 shows depths 1 and 2, so the children and grandchildren of the root.
     */
    override fun display(depth: Int): Boolean {
        // A threshold of 0 hides every depth of 1 or more.
        return depth <= threshold
    }

    override fun toString(): String {
        return threshold.toString()
    }
}
