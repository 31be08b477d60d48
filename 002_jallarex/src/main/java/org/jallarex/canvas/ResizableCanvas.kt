package org.jallarex.canvas

import javafx.scene.canvas.Canvas

/**
 * Resizable canvas
 */
open class ResizableCanvas : Canvas() {
    /**
     * Letting layouts resize the canvas instead of keeping its fixed size.
     */
    override fun isResizable(): Boolean {
        return true
    }

    /**
     * A zero minimum and unbounded maximum let a parent shrink or grow it freely; the preferred
     * size is the current size.
     */
    override fun minWidth(height: Double): Double {
        return 0.0
    }
    override fun minHeight(width: Double): Double {
        return 0.0
    }
    override fun prefWidth(height: Double): Double {
        return width
    }
    override fun prefHeight(width: Double): Double {
        return height
    }
    override fun maxWidth(height: Double): Double {
        return Double.MAX_VALUE
    }
    override fun maxHeight(width: Double): Double {
        return Double.MAX_VALUE
    }
}
