package org.jallarex.labeling

import java.awt.Color
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import org.jallarex.color.colorOf
import org.jallarex.color.getUAlpha
import org.jallarex.color.getUBlue
import org.jallarex.color.getURed

sealed class ContrastEnhancement {
	companion object {
		val values = listOf(Off, Brightness, BlackWhite, Complement)
		
		/**
		 * Colour distance at or below this counts as too similar, so the label colour gets
		 * adjusted.
		 */
		const val COLOR_SIMILARITY_THRESHOLD = 0.5f
	}

	abstract fun adjustLabelColor(foreground: Color, background: Color): Color

	object Off : ContrastEnhancement() {
		override fun adjustLabelColor(foreground: Color, background: Color): Color {
			return foreground
		}
	}

	object Brightness : ContrastEnhancement() {
		override fun adjustLabelColor(foreground: Color, background: Color): Color {
			val diff = diff(foreground, background)
			return if (diff <= COLOR_SIMILARITY_THRESHOLD) {
				val bi = brightness(foreground)
				// Shifts brightness up or down by however far the pair falls short of the
				// threshold, clamped to 0..1, then keeps whichever candidate contrasts more with
				// the background luminance.
				var brighter = replaceBrightness(foreground, min(1.0, bi + (COLOR_SIMILARITY_THRESHOLD - diff)))
				var darker = replaceBrightness(foreground, max(0.0, bi - (COLOR_SIMILARITY_THRESHOLD - diff)))

				val backgroundLuminance = luminance(background)
				val diffBrighter = abs(luminance(brighter) - backgroundLuminance)
				val diffDarker = abs(luminance(darker) - backgroundLuminance)
				if (diffBrighter > diffDarker) brighter else darker
			} else foreground
		}
	}

	object BlackWhite : ContrastEnhancement() {
		override fun adjustLabelColor(foreground: Color, background: Color): Color {
			val diff = diff(foreground, background)
			return if (diff <= COLOR_SIMILARITY_THRESHOLD) {
				val backgroundLuminance: Double = lum(background)
				// Backgrounds at or above 186 on the lum scale get black text, darker ones white.
				if (backgroundLuminance >= 186.0) black else white
			} else foreground
		}

		override fun toString() = "Black&White"
	}

	object Complement : ContrastEnhancement() {
		override fun adjustLabelColor(foreground: Color, background: Color): Color {
			val diff = diff(foreground, background)
			return if (diff <= COLOR_SIMILARITY_THRESHOLD) {
				val alpha: UByte = getUAlpha(foreground)
				// Inverting each unsigned byte gives 255 minus the value, so 40 becomes 215; alpha
				// is kept as is.
				val red: UByte = getURed(foreground).inv()
				// Green channel is derived from the blue component
				val green: UByte = getUBlue(foreground).inv()
				val blue: UByte = getUBlue(foreground).inv()
				val complement = colorOf(red, green, blue, alpha)

				val backgroundLuminance = luminance(background)
				val diffBrighterNew = abs(luminance(foreground) - backgroundLuminance)
				val diffBrighterOld = abs(luminance(complement) - backgroundLuminance)
				// Falls back to the original foreground when it already contrasts more than the
				// complement.
				if (diffBrighterNew > diffBrighterOld) foreground else complement
			} else foreground
		}
	}
}
