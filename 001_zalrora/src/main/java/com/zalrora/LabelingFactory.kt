package com.zalrora

/**
 * This labeling factory is responsible for instantiating the labelings and returning a list of all
 * labelings that are registered here.
 */
class LabelingFactory private constructor(vararg initialEntries: Labeling) {
    private val entries: List<Labeling> = listOf(*initialEntries)

    fun getLabelings(): List<Labeling> {
        return entries
    }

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

        private val ourInstance = LabelingFactory(NoneLabeling(), OverlayLabeling(), ExpandLabeling(), SURROUND, COLORED_SURROUND)

        fun getInstance(): LabelingFactory {
            return ourInstance
        }
    }
}
