package com.zalrora

import com.zalrora.tagcloud.DefaultTagCloudAlgorithm

/**
 * This algorithm factory is responsible for instantiating the layout algorithms and returning a
 * list of all algorithms that are registered here.
 */
class AlgorithmFactory private constructor(vararg initialEntries: Algorithm) {
    private val entries: List<Algorithm> = listOf(*initialEntries)

    /**
     * The list is built once and every call returns that same list.
     */
    fun getAlgorithms(): List<Algorithm> {
        return entries
    }

    /**
     * Returns the object that heads getAlgorithms, so an identity check against the list entries
     * finds it.
     */
    fun getDefault(): Algorithm {
        return SQUARIFIED
    }

    companion object {
        /**
         * Kept as its own field so the default and the first registered entry are one instance.
         */
        val SQUARIFIED: Algorithm = SquarifiedAlgorithm()

        /**
         * One instance of each layout, shared by every tree map, in the order shown to users.
         */
        private val ourInstance = AlgorithmFactory(
            SQUARIFIED,
            SquarifiedPlusAlgorithm(),
            SliceAndDiceAlgorithm(),
            StripAlgorithm(),
            SplitAlgorithm(),
            BinaryTreeAlgorithm(),
            PieAlgorithm(),
            SunburstAlgorithm(),
            CirclePackingAlgorithm(),
            IcicleAlgorithm(),
            BarAlgorithm(),
            MatrixAlgorithm(),
            DefaultTagCloudAlgorithm()
        )

        fun getInstance(): AlgorithmFactory {
            return ourInstance
        }
    }
}
