package com.zalrora

/**
 * Tells tree map listeners which parts of the model changed in one update: the grouping, the
 * layout and the colors. An event with every flag false reports a change that needs no
 * recomputation, such as a new label column.
 */
class TreeMapEvent(
    private val groupByChanged: Boolean,
    private val layoutChanged: Boolean,
    private val colorsChanged: Boolean
) {
    fun isGroupByChanged(): Boolean {
        return groupByChanged
    }

    fun isLayoutChanged(): Boolean {
        return layoutChanged
    }

    fun isColorsChanged(): Boolean {
        return colorsChanged
    }

    /**
     * Prints all three flags, so a logged event shows exactly which recomputations an update asked
     * for and which it left alone.
     */
    override fun toString(): String {
        return "TreeMapEvent{" +
                "groupByChanged=" + groupByChanged +
                ", layoutChanged=" + layoutChanged +
                ", colorsChanged=" + colorsChanged +
                '}'
    }
}
