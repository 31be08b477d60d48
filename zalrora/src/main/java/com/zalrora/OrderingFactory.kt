/*
 * A registry of node orderings looked up by their toString name. The shared instance is preloaded
 * with the original, size, colour and height orderings. An unknown or null name falls back to the
 * size ordering.
 */
package com.zalrora

class OrderingFactory private constructor(vararg entries: Ordering) {
    private val entries: MutableList<Ordering> = ArrayList()

    fun add(entry: Ordering) {
        entries.add(entry)
    }

    val default: Ordering
        get() = SIZE
    val orderings: List<Ordering>
        get() = entries

    operator fun get(name: String?): Ordering {
        for (ordering in entries) {
            if (ordering.toString() == name) {
                return ordering
            }
        }
        return default
    }

    companion object {
        val SIZE: Ordering = SizeOrdering()
        val ORIGINAL: Ordering = OriginalOrdering()
        val COLOR: Ordering = ColorOrdering()
        val HEIGHT: Ordering = HeightOrdering()
        /**
         * Declared after the four orderings, so they are already set when this list is built.
         */
        val instance = OrderingFactory(ORIGINAL, SIZE, COLOR, HEIGHT)
    }

    /**
     * Runs after the entries list exists and appends the constructor's orderings in the order
     * given.
     */
    init {
        this.entries.addAll(listOf(*entries))
    }
}
