/*
 * Turns an RGBA color held as four unsigned bytes into web text: a hex string, with alpha placed
 * first when not opaque, or a CSS rgba() string.
 */
package org.jallarex.color.crossplatform

interface IColor {
    val red: UByte
    val green: UByte
    val blue: UByte
    val alpha: UByte

    fun toHTMLColor() :  String {
        var red = red.toString(16)
        var blu = blue.toString(16)
        var gre = green.toString(16)
        // Fully opaque alpha (255) drops the alpha pair, giving #RRGGBB; alpha 128 gives "80",
        // which leads as #80RRGGBB.
        var alp = if(alpha == 255.toUByte()) "" else  (0xff and alpha.toInt()).toString(16)

        // Pads single hex digits, so 10 becomes "a" and then "0a".
        alp = if(alp.length == 1) "0$alp" else alp
        red = if(red.length == 1) "0$red" else red
        blu = if(blu.length == 1) "0$blu" else blu
        gre = if(gre.length == 1) "0$gre" else gre


        return "#$alp$red$gre$blu"
    }

    fun toJavaScriptColor() : String {
        // Non-opaque alpha becomes a 0..1 fraction, so 128 gives about 0.502.
        return if(alpha == 255.toUByte()) {
            toHTMLColor()
        } else {
            "rgba(" + red.toString() + "," + green.toString() + "," + blue.toString() + "," + (alpha.toDouble().toFloat() / 255.0) + ")"
        }
    }
}
