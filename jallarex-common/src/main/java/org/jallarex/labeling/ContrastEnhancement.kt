/*
 * Picks a label colour that stands out from the colour behind it. Each strategy measures the RGB
 * distance of foreground and background with diff and returns the foreground unchanged when that
 * distance is above COLOR_SIMILARITY_THRESHOLD. Otherwise Brightness and Complement build
 * candidates and keep the one whose relative luminance lies farther from the background's, while
 * BlackWhite picks black or white. Off never changes the colour, and alpha never affects any
 * choice.
 */
package org.jallarex.labeling

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt
import org.jallarex.color.MkColor
import org.jallarex.color.MkColorFactory
import org.jallarex.color.colorOf
import org.jallarex.color.crossplatform.HSBtoRGB
import org.jallarex.color.crossplatform.RGBtoHSB
import org.jallarex.color.uAlpha
import org.jallarex.color.uBlue
import org.jallarex.color.uGreen
import org.jallarex.color.uRed

sealed class ContrastEnhancement {
	companion object {
		val values = listOf(Off, Brightness, BlackWhite, Complement)
		
		/**
		 * Bound on diff, which runs 0..1: colours no farther apart than this count as too alike.
		 * Brightness also shifts by 0.5 minus the distance.
		 */
		const val COLOR_SIMILARITY_THRESHOLD = 0.5f
	}

	abstract fun adjustLabelColor(foreground: MkColor, background: MkColor): MkColor

	object Off : ContrastEnhancement() {
		override fun adjustLabelColor(foreground: MkColor, background: MkColor): MkColor {
			return foreground
		}
	}

	object Brightness : ContrastEnhancement() {
		override fun adjustLabelColor(foreground: MkColor, background: MkColor): MkColor {
			val diff = diff(foreground, background)
			return if (diff <= COLOR_SIMILARITY_THRESHOLD) {
				val bi = brightness(foreground)
				// Identical colours move by the full 0.5. Example: mid grey 128,128,128 on itself
				// has brightness about 0.50, giving a clamped 1.0 and about 0.0. White's luminance
				// 1.0 lies farther from the grey's 0.22, so the brighter one wins.
				var brighter = replaceBrightness(foreground, min(1.0, bi + (COLOR_SIMILARITY_THRESHOLD - diff)))
				var darker = replaceBrightness(foreground, max(0.0, bi - (COLOR_SIMILARITY_THRESHOLD - diff)))

				val backgroundLuminance = luminance(background)
				val diffBrighter = abs(luminance(brighter) - backgroundLuminance)
				val diffDarker = abs(luminance(darker) - backgroundLuminance)
				// On a tie the darker candidate is returned.
				if (diffBrighter > diffDarker) brighter else darker
			} else foreground
		}
	}

	object BlackWhite : ContrastEnhancement() {
		override fun adjustLabelColor(foreground: MkColor, background: MkColor): MkColor {
			val diff = diff(foreground, background)
			return if (diff <= COLOR_SIMILARITY_THRESHOLD) {
				val backgroundLuminance: Double = lum(background)
				// lum is on the 0..255 channel scale, so 186 is compared in channel units; a
				// background of 200,200,200 gives 200 and so black.
				if (backgroundLuminance >= 186.0) MkColorFactory.instance.black else MkColorFactory.instance.white
			} else foreground
		}

		override fun toString() = "Black&White"
	}

	object Complement : ContrastEnhancement() {
		override fun adjustLabelColor(foreground: MkColor, background: MkColor): MkColor {
			val diff = diff(foreground, background)
			return if (diff <= COLOR_SIMILARITY_THRESHOLD) {
				val alpha: UByte = foreground.uAlpha
				// inv flips every bit of the byte, giving 255 minus the channel. A mid grey turns
				// into an almost equal grey, so the complement is not always better and both are
				// compared below.
				val red: UByte = foreground.uRed.inv()
				val green: UByte = foreground.uGreen.inv()
				val blue: UByte = foreground.uBlue.inv()
				val complement = colorOf(red, green, blue, alpha)

				val backgroundLuminance = luminance(background)
				val diffForeground = abs(luminance(foreground) - backgroundLuminance)
				val diffComplement = abs(luminance(complement) - backgroundLuminance)
				// On a tie the complement is returned.
				if (diffForeground > diffComplement) foreground else complement
			} else foreground
		}
	}
}

/**
 * Distance of two colours in RGB, each channel taken in 0..1 and the result scaled to 0..1 (0 for
 * the same colour, 1 for black against white); alpha is not counted.
 */
private fun diff(a: MkColor, b: MkColor): Double {
	val dr = (a.uRed.toInt() - b.uRed.toInt()) / 255.0
	val dg = (a.uGreen.toInt() - b.uGreen.toInt()) / 255.0
	val db = (a.uBlue.toInt() - b.uBlue.toInt()) / 255.0
	// Dividing by 3 before the root keeps the result within 0..1. Black against white gives three
	// squared differences of 1, so sqrt(3 / 3) = 1.
	return sqrt((dr * dr + dg * dg + db * db) / 3.0)
}

/**
 * The HSB brightness of [color], 0..1.
 */
private fun brightness(color: MkColor): Double =
	RGBtoHSB(color.uRed.toInt(), color.uGreen.toInt(), color.uBlue.toInt(), null)[2].toDouble()

/**
 * [color] with its HSB brightness set to [brightness] (0..1), hue, saturation and alpha kept.
 */
private fun replaceBrightness(color: MkColor, brightness: Double): MkColor {
	val hsb = RGBtoHSB(color.uRed.toInt(), color.uGreen.toInt(), color.uBlue.toInt(), null)
	val rgb = HSBtoRGB(hsb[0], hsb[1], brightness.toFloat())
	// Red is read from bits 16..23, green from 8..15 and blue from 0..7. The top byte is ignored,
	// and the input colour's alpha is used instead.
	return colorOf(((rgb shr 16) and 0xFF).toUByte(), ((rgb shr 8) and 0xFF).toUByte(), (rgb and 0xFF).toUByte(), color.uAlpha)
}

/**
 * The relative luminance of [color] (sRGB channels linearised, ITU-R BT.709 weights), 0..1.
 */
private fun luminance(color: MkColor): Double {
	fun linear(channel: UByte): Double {
		val c = channel.toInt() / 255.0
		return if (c <= 0.03928) c / 12.92 else ((c + 0.055) / 1.055).pow(2.4)
	}
	return 0.2126 * linear(color.uRed) + 0.7152 * linear(color.uGreen) + 0.0722 * linear(color.uBlue)
}

/**
 * The perceived brightness of [color] on the 0..255 scale of its channels (ITU-R BT.601 weights).
 */
private fun lum(color: MkColor): Double =
	0.299 * color.uRed.toInt() + 0.587 * color.uGreen.toInt() + 0.114 * color.uBlue.toInt()
