package org.jallarex.canvas

/**
 * Rendering quality of the canvas.
 */
enum class Rendering {
    /**
     * Quality modes offered for the canvas.
     */
    Density,
    AlphaBlended,
    Opaque,
    Print
}
