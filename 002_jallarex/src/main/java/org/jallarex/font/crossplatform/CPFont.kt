package org.jallarex.font.crossplatform

import javafx.scene.text.Font
import javafx.scene.text.FontPosture
import javafx.scene.text.FontWeight

import org.jallarex.font.Weight

/**
 * The weight and posture are stored beside the native font so that later derivations can pass them
 * on.
 */
class CPFont(val nativeFont: Font, private val fontWeight: FontWeight? = null, private val fontPosture : FontPosture? = null) {
    val size : Double get() = nativeFont.size // FIXME should that be .size or .size2D?

    fun deriveFontSize(fontSize: Double): CPFont {
        // The new native font has the family only, yet the stored weight and posture are still
        // handed on.
        val font = Font.font(nativeFont.family, fontSize) // FIXME should fontWeight and fontPosture apply?
        return CPFont(font, fontWeight, fontPosture)
    }

    fun getSize2D(): Double {
        return nativeFont.size
    }

    fun deriveFontWeight(weight: Weight): CPFont {
        val w = when (weight) {
             Weight.NORMAL -> {
                 FontWeight.NORMAL
            }
            Weight.BOLD -> {
                FontWeight.BOLD
            }
        }

        // The size carries over but the posture does not; it stays only in the stored field.
        val font = Font.font(nativeFont.family, w, nativeFont.size)
        return CPFont(font, w, fontPosture)
    }
}
