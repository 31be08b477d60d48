/*
 * Holds one shared registry of depth rules, infinite plus thresholds one through nine, and looks
 * them up by their string form.
 */
package com.zalrora

class DepthFactory private constructor(vararg entries: Depth) {
    val depths: MutableList<Depth> = ArrayList()

    init {
        depths.addAll(entries)
    }

    fun add(entry: Depth) {
        this.depths.add(entry)
    }

    fun getDefault(): Depth {
        return INFINITE
    }

    /**
     * Returns the first registered depth whose toString equals name, so an added entry that
     * repeats an existing name never wins; a null or unknown name gives INFINITE.
     */
    operator fun get(name: String?): Depth {
        for (depth in this.depths) {
            if (depth.toString() == name) {
                return depth
            }
        }
        return getDefault()
    }

    companion object {

        val INFINITE: Depth = InfiniteDepth()
        val ONE: Depth = ThresholdDepth(1)
        val TWO: Depth = ThresholdDepth(2)
        private val THREE: Depth = ThresholdDepth(3)
        private val FOUR: Depth = ThresholdDepth(4)
        private val FIVE: Depth = ThresholdDepth(5)
        private val SIX: Depth = ThresholdDepth(6)
        private val SEVEN: Depth = ThresholdDepth(7)
        private val EIGHT: Depth = ThresholdDepth(8)
        private val NINE: Depth = ThresholdDepth(9)

        val instance: DepthFactory = DepthFactory(INFINITE, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE)
    }
}
