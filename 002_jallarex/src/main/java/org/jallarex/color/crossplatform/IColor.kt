package org.jallarex.color.crossplatform

interface IColor {

    val red: UByte
    val green: UByte
    val blue: UByte
    val alpha: UByte

    /**
     * Output is #AARRGGBB, with the alpha pair dropped when fully opaque to give #RRGGBB.
     */
    fun toHTMLColor(): String {
        var alpha: String
        var red = red.toString(16)
        var blu = blue.toString(16)
        var gre = green.toString(16)
        if (this.alpha.toInt() == 255) {
            alpha = ""
        } else {
            alpha = this.alpha.toString(16)
            // Each part is padded to two digits; 5 becomes "05" so fields keep fixed width.
            if (alpha.length == 1) {
                alpha = "0$alpha"
            }
        }

        red = if (red.length == 1) "0$red" else red
        blu = if (blu.length == 1) "0$blu" else blu
        gre = if (gre.length == 1) "0$gre" else gre

        return "#$alpha$red$gre$blu"
    }

    fun toJavaScriptColor(): String {
        // CSS rgba wants alpha in 0..1, so 128 becomes about 0.502.
        return if (alpha.toInt() == 255) toHTMLColor() else "rgba(" + red + "," + green + "," + blue + "," + alpha.toDouble() / 255 + ")"
    }
}
