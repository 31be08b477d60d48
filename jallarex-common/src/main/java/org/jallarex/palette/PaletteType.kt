/*
 * Sorts palettes into three kinds: sequential, diverging or qualitative.
 */
package org.jallarex.palette

enum class PaletteType {
    SEQUENTIAL,
    DIVERGING,
    QUALITATIVE
}
