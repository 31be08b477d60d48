/*
 * Extensions on the JavaFX Font read its size and build new fonts from its family with another
 * size or weight.
 */
package org.jallarex.font

import javafx.scene.text.Font
import javafx.scene.text.FontWeight

val Font.fontSize: Double
    get() {
        return this.size
    }

fun Font.deriveFontSize(fontSize: Double): Font {
    // Only the family carries over, so this font's weight and posture are not kept.
    return Font.font(this.family, fontSize)
}

fun Font.deriveFontWeight(weight: Weight): Font {
    val w = when (weight) {
        Weight.NORMAL -> FontWeight.NORMAL
        Weight.BOLD -> FontWeight.BOLD
    }

    // FIXME should the Font just encapsulate FontWeight ?
    return Font.font(this.family, w, this.size)
}
