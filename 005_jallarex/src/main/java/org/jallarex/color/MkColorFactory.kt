package org.jallarex.color

import java.awt.Color

/**
 * Object  holding most common colors
 */
class MkColorFactory() {
    /**
     * Each color is created on first access and then reused.
     */
    val white: Color by lazy { colorOf(255u, 255u, 255u) }
    val lightGray: Color by lazy { colorOf(192u, 192u, 192u) }
    val gray: Color by lazy { colorOf(128u, 128u, 128u) }
    val darkGray : Color by lazy { colorOf(64u, 64u, 64u) }
    val black : Color by lazy { colorOf(0u, 0u, 0u) }
    val orange  : Color by lazy { colorOf(Color.ORANGE) }
    val purple : Color by lazy { colorOf(128u, 0u, 128u) }
    val red : Color by lazy { colorOf(Color.RED) }

    companion object {
        /**
         * Shared instance, so callers reuse one set of lazily built colors.
         */
        val instance = MkColorFactory()
    }
}
