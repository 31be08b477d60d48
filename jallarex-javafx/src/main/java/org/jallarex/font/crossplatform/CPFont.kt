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
        // The stored weight and posture apply to the new native font and are handed on.
        val font = Font.font(nativeFont.family, fontWeight, fontPosture, fontSize)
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

        // The size and the stored posture carry over.
        val font = Font.font(nativeFont.family, w, fontPosture, nativeFont.size)
        return CPFont(font, w, fontPosture)
    }
}
