package com.zalrora

/**
 * This labeling factory gives the default labeling and holds the surround labelings.
 */
class LabelingFactory private constructor() {
    /**
     * Every call returns the same shared SURROUND instance.
     */
    fun getDefault(): Labeling {
        return SURROUND
    }

    companion object {
        /**
         * The surround labelings measure their headers while the layout runs, so the view hands
         * them a headless helper.
         */
        val SURROUND: SurroundLabeling = SurroundLabeling()
        val COLORED_SURROUND: SurroundLabeling = ColoredSurroundLabeling()

        /**
         * With the private constructor, this is the only LabelingFactory instance.
         */
        private val ourInstance = LabelingFactory()

        fun getInstance(): LabelingFactory {
            return ourInstance
        }
    }
}
