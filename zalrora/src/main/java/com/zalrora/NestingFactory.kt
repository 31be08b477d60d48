/*
 * Keeps one shared registry of nestings. It starts with the none, fixed and proportional nestings,
 * more can be added, and each one is looked up by its toString text.
 */
package com.zalrora

/**
 * This nesting factory is responsible for instantiating new nestings and returning a list of all nestings that
 * are registered here.
 */
class NestingFactory private constructor(vararg initialEntries: Nesting) {
    private val entries: MutableList<Nesting> = ArrayList()

    init {
        entries.addAll(listOf(*initialEntries))
    }

    fun add(entry: Nesting) {
        entries.add(entry)
    }

    fun getNestings(): List<Nesting> {
        // Returns the list that holds the entries, so nestings added later also appear in it.
        return entries
    }

    fun getDefault(): Nesting {
        return PROPORTIONAL
    }

    /**
     * The first entry whose toString matches wins. A null or unknown name falls back to
     * PROPORTIONAL; for example get("x") returns it.
     */
    operator fun get(name: String?): Nesting {
        for (nesting in entries) {
            if (nesting.toString() == name) {
                return nesting
            }
        }

        return getDefault()
    }

    companion object {
        val NONE: Nesting = NoneNesting()
        val FIXED: Nesting = FixedNesting()
        val PROPORTIONAL: Nesting = ProportionalNesting()

        /**
         * Companion properties are initialized in the order they are declared, so the three
         * constants exist before this instance is built from them.
         */
        private val ourInstance = NestingFactory(NONE, FIXED, PROPORTIONAL)

        fun getInstance(): NestingFactory {
            return ourInstance
        }
    }
}
