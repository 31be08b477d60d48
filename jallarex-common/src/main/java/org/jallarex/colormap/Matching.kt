package org.jallarex.colormap

/**
 * Specifies how a value is matched to a color map entry.
 */
enum class Matching {
    /**
     * Matches only an entry equal to the value.
     */
    EXACT,

    /**
     * Matches the closest entry to a value.
     */
    CLOSEST
}
