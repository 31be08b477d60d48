package org.jallarex.font

import java.util.Locale

import javafx.scene.text.Font
import javafx.scene.text.FontPosture
import javafx.scene.text.FontWeight

class CPFontFactory {
    fun createFont(
        family: String?,
        weight: Weight,
        size: Int
    ): Font? {
        val fontWeight = if (weight == Weight.BOLD) FontWeight.BOLD else FontWeight.NORMAL

        return Font.font(family, fontWeight, size.toDouble())
    }

    /**
     * Create a Font from the given fontFamily, style and Size
     *
     * @param family the font family
     * @param style the font style (1 for bold, 2 for italic, both combined for bold italic)
     * @param size  the font size
     * @return the font
     */
    fun createFont(family: String?, style: Int, size: Int): Font? {
        // Bit 1 selects bold and bit 2 selects italic, so a style of 3 gives bold italic.
        val fontWeight = if ((style and 1) != 0) FontWeight.BOLD else FontWeight.NORMAL
        val fontPosture = if ((style and 2) != 0) FontPosture.ITALIC else FontPosture.REGULAR

        return Font.font(family, fontWeight, fontPosture, size.toDouble())
    }

    /**
     * Parse a font description name of the form `name-style-size` or
     * `name style size` and use it to create a new Font object.
     *
     * If no styles or sizes are specified in the string,
     * the decode method returns a new Font with size 12 and a plain style.
     *
     * @param labelingFont
     * A String describing a font.
     * @return A new Font created from the font description.
     * @see Font
     */
    fun decodeFont(labelingFont: String?): Font? {
        // A null description gives no font, so decodeFontWithDefault falls back to its default.
        var fontName = labelingFont ?: return null
        var fontSize = 12
        // 0 = plain, 1 = bold, 2 = italic
        var fontStyle = 0

        //obtain either the last index of - or space, depending on which one is last
        val lastDashIndex = labelingFont.lastIndexOf('-')
        val lastSpaceIndex = labelingFont.lastIndexOf(' ')
        // The separator that occurs last decides the split, so "Sans Serif-bold-14" splits on '-'
        // and keeps the space inside the name.
        val sepChar = if (lastDashIndex > lastSpaceIndex) '-' else ' '

        var lastIndex = labelingFont.lastIndexOf(sepChar)
        // Start of the segment before the last separator, or -1 when there is only one separator,
        // so for "Serif-bold-14" it is 5.
        var fromIndex = labelingFont.lastIndexOf(sepChar, lastIndex - 1)

        val strlen = labelingFont.length
        // Only a separator after the first character with text after it can end a size; "Arial-"
        // keeps the default size of 12.
        if (lastIndex > 0 && lastIndex + 1 < strlen) {
            try {
                val sizeStr = labelingFont.substring(lastIndex + 1)
                fontSize = sizeStr.toInt()
                // Zero and negative sizes fall back to 12.
                if (fontSize <= 0) {
                    fontSize = 12
                }
            } catch (e: NumberFormatException) {
                // The last token is not a number, so it is taken as the style instead: the style
                // runs from the last separator to the end, with one trailing separator dropped.
                fromIndex = lastIndex
                lastIndex = strlen
                if (labelingFont[lastIndex - 1] == sepChar) {
                    lastIndex--
                }
            }
        }
        if (fromIndex >= 0 && fromIndex + 1 < strlen) {
            val styleStr =
                labelingFont.substring(fromIndex + 1, lastIndex).lowercase(Locale.getDefault())
            if (styleStr == "bold") {
                fontStyle = 1
            } else if (styleStr == "italic") {
                fontStyle = 2
            } else if (styleStr == "bolditalic") {
                fontStyle = 1 or 2
            } else if (styleStr == "plain") {
                fontStyle = 0
            } else {
                // An unknown style word is treated as part of the name, so "Foo-bar" becomes the
                // name "Foo-bar" in plain style at size 12.
                fromIndex = lastIndex
                if (labelingFont[fromIndex - 1] == sepChar) {
                    fromIndex--
                }
            }
            fontName = labelingFont.substring(0, fromIndex)
        } else {
            // No style token could be read, so the name ends at the first separator found, with
            // one trailing separator removed.
            var fontEnd = strlen
            if (fromIndex > 0) {
                fontEnd = fromIndex
            } else if (lastIndex > 0) {
                fontEnd = lastIndex
            }
            if (fontEnd > 0 && labelingFont[fontEnd - 1] == sepChar) {
                fontEnd--
            }
            fontName = labelingFont.substring(0, fontEnd)
        }
        return createFont(fontName, fontStyle, fontSize)
    }

    fun createFontFamily(family: String?): Font? {
        val font: Font = Font.font(family)
        return font
    }

    /**
     * Decode a String as a font and use the given default label font
     * if decoding yields no font
     *
     * @param labelingFont                  the String containing the label information
     * @param defaultLabelingFont the default label font used if labelingFont yields no font
     * @return the Font
     */
    fun decodeFontWithDefault(labelingFont: String?, defaultLabelingFont: Font?): Font? {
        // The default is used only when there is no description, not when the description cannot
        // be parsed into a known style.
        val f = decodeFont(labelingFont)

        return f ?: defaultLabelingFont
    }

    fun createDefaultFont(): Font {
        // Throws if Font.font gives back null for this family.
        val font = (createFontFamily("Arial"))!!
        return font
    }

    companion object {
        fun getInstance(): CPFontFactory {
            return CPFontFactory()
        }
    }
}
