/*
 * Flat rendering that turns off borders by clearing drawBorder at construction.
 */
package com.zalrora

class FlatNoBorderRendering : FlatRendering() {
    init {
        drawBorder = false
    }

    override fun toString(): String {
        return "Flat (No Border)"
    }
}
