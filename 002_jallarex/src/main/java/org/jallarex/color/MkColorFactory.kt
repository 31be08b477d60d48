package org.jallarex.color

import javafx.scene.paint.Color

/**
 * Shared gray scale palette; each color is created on first use and then reused.
 */
class MkColorFactory {

    companion object {
        val instance = MkColorFactory()
    }

    val white by lazy { colorOf(255u, 255u, 255u) }
    val lightGray by lazy { colorOf(192u, 192u, 192u) }
    val gray by lazy { colorOf(128u, 128u, 128u) }
    val darkGray by lazy { colorOf(64u, 64u, 64u) }
    val black by lazy { colorOf(0u, 0u, 0u) }
}
