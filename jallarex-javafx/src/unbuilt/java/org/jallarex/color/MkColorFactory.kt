/*
 * Supplies JavaFX Color values under the CSS named-color names, with one read-only property per
 * name. Each property is built on its first read by passing a hex triple to colorOf, and the
 * result is then kept. Callers normally go through the shared companion instance, so a color read
 * repeatedly there is computed once. The properties share no state and need no call order, because
 * reading one runs only its own initializer. The triples follow CSS #rrggbb order, so aliceBlue's
 * 0xf0, 0xf8, 0xff is the code #F0F8FF.
 */
package org.jallarex.color

import javafx.scene.paint.Color

/**
 * The constructor is public, so code besides instance can create more factories. Each factory
 * holds its own set of lazy caches and computes a color again on its first read there.
 */
class MkColorFactory {
    companion object {
        /**
         * Created when the companion object is initialized, and every read through it shares one
         * cache per color name.
         */
        val instance = MkColorFactory()
    }

    //region Classic css names:

    val aliceBlue: Color by lazy { colorOf(0xf0u, 0xf8u, 0xffu) }
    /**
     * Each by lazy delegate uses Kotlin's default synchronized mode. If several threads read a
     * color for the first time at once, colorOf runs once for this instance and all readers get
     * the same stored result. If colorOf throws, nothing is stored and the next read tries again.
     */
    val antiqueWhite: Color by lazy { colorOf(0xfau, 0xebu, 0xd7u) }
    /**
     * Each literal is an unsigned value from 0x00 to 0xff, one byte per part, so 0x00 followed by
     * 0xff and 0xff reads as #00FFFF.
     */
    val aqua: Color by lazy { colorOf(0x00u, 0xffu, 0xffu) }
    val aquamarine: Color by lazy { colorOf(0x7fu, 0xffu, 0xd4u) }
    val azure: Color by lazy { colorOf(0xf0u, 0xffu, 0xffu) }
    val beige: Color by lazy { colorOf(0xf5u, 0xf5u, 0xdcu) }
    val bisque: Color by lazy { colorOf(0xffu, 0xe4u, 0xc4u) }
    /**
     * All three parts at 0x00 give #000000, and white near the end of the list is the other
     * extreme with all three at 0xff.
     */
    val black: Color by lazy { colorOf(0x00u, 0x00u, 0x00u) }
    val blanchedAlmond: Color by lazy { colorOf(0xffu, 0xebu, 0xcdu) }
    val blue: Color by lazy { colorOf(0x00u, 0x00u, 0xffu) }
    val blueViolet: Color by lazy { colorOf(0x8au, 0x2bu, 0xe2u) }
    val brown: Color by lazy { colorOf(0xa5u, 0x2au, 0x2au) }
    val burlyWood: Color by lazy { colorOf(0xdeu, 0xb8u, 0x87u) }
    val cadetBlue: Color by lazy { colorOf(0x5fu, 0x9eu, 0xa0u) }
    val chartreuse: Color by lazy { colorOf(0x7fu, 0xffu, 0x00u) }
    val chocolate: Color by lazy { colorOf(0xd2u, 0x69u, 0x1eu) }
    val coral: Color by lazy { colorOf(0xffu, 0x7fu, 0x50u) }
    val cornflowerBlue: Color by lazy { colorOf(0x64u, 0x95u, 0xedu) }
    val cornsilk: Color by lazy { colorOf(0xffu, 0xf8u, 0xdcu) }
    val crimson: Color by lazy { colorOf(0xdcu, 0x14u, 0x3cu) }
    /**
     * Holds the same triple as aqua, as in CSS, where both names denote #00FFFF. The two
     * properties still run separate initializers and cache separately.
     */
    val cyan: Color by lazy { colorOf(0x00u, 0xffu, 0xffu) }
    val darkBlue: Color by lazy { colorOf(0x00u, 0x00u, 0x8bu) }
    val darkCyan: Color by lazy { colorOf(0x00u, 0x8bu, 0x8bu) }
    val darkGoldenrod: Color by lazy { colorOf(0xb8u, 0x86u, 0x0bu) }
    /**
     * 0xa9 is 169, which is above gray's 0x80 (128), so darkGray is the lighter of the two, just
     * as in the CSS list. dimGray at 0x69 (105) and lightGray at 0xd3 (211) fall on either side of
     * them.
     */
    val darkGray: Color by lazy { colorOf(0xa9u, 0xa9u, 0xa9u) }
    val darkGreen: Color by lazy { colorOf(0x00u, 0x64u, 0x00u) }
    val darkKhaki: Color by lazy { colorOf(0xbdu, 0xb7u, 0x6bu) }
    val darkMagenta: Color by lazy { colorOf(0x8bu, 0x00u, 0x8bu) }
    val darkOliveGreen: Color by lazy { colorOf(0x55u, 0x6bu, 0x2fu) }
    val darkOrange: Color by lazy { colorOf(0xffu, 0x8cu, 0x00u) }
    val darkOrchid: Color by lazy { colorOf(0x99u, 0x32u, 0xccu) }
    val darkRed: Color by lazy { colorOf(0x8bu, 0x00u, 0x00u) }
    val darkSalmon: Color by lazy { colorOf(0xe9u, 0x96u, 0x7au) }
    val darkSeaGreen: Color by lazy { colorOf(0x8fu, 0xbcu, 0x8fu) }
    val darkSlateBlue: Color by lazy { colorOf(0x48u, 0x3du, 0x8bu) }
    val darkSlateGray: Color by lazy { colorOf(0x2fu, 0x4fu, 0x4fu) }
    val darkTurquoise: Color by lazy { colorOf(0x00u, 0xceu, 0xd1u) }
    val darkViolet: Color by lazy { colorOf(0x94u, 0x00u, 0xd3u) }
    val deepPink: Color by lazy { colorOf(0xffu, 0x14u, 0x93u) }
    val deepSkyBlue: Color by lazy { colorOf(0x00u, 0xbfu, 0xffu) }
    val dimGray: Color by lazy { colorOf(0x69u, 0x69u, 0x69u) }
    val dodgerBlue: Color by lazy { colorOf(0x1eu, 0x90u, 0xffu) }
    val firebrick: Color by lazy { colorOf(0xb2u, 0x22u, 0x22u) }
    val floralWhite: Color by lazy { colorOf(0xffu, 0xfau, 0xf0u) }
    val forestGreen: Color by lazy { colorOf(0x22u, 0x8bu, 0x22u) }
    /**
     * Same triple as magenta further down (#FF00FF), and as with aqua and cyan, CSS lists both
     * names for one value.
     */
    val fuchsia: Color by lazy { colorOf(0xffu, 0x00u, 0xffu) }
    val gainsboro: Color by lazy { colorOf(0xdcu, 0xdcu, 0xdcu) }
    val ghostWhite: Color by lazy { colorOf(0xf8u, 0xf8u, 0xffu) }
    val gold: Color by lazy { colorOf(0xffu, 0xd7u, 0x00u) }
    val goldenrod: Color by lazy { colorOf(0xdau, 0xa5u, 0x20u) }
    val gray: Color by lazy { colorOf(0x80u, 0x80u, 0x80u) }
    /**
     * The middle part here is 0x80, not 0xff, and the full-intensity #00FF00 is lime.
     */
    val green: Color by lazy { colorOf(0x00u, 0x80u, 0x00u) }
    val greenYellow: Color by lazy { colorOf(0xadu, 0xffu, 0x2fu) }
    val honeydew: Color by lazy { colorOf(0xf0u, 0xffu, 0xf0u) }
    val hotPink: Color by lazy { colorOf(0xffu, 0x69u, 0xb4u) }
    val indianRed: Color by lazy { colorOf(0xcdu, 0x5cu, 0x5cu) }
    val indigo: Color by lazy { colorOf(0x4bu, 0x00u, 0x82u) }
    val ivory: Color by lazy { colorOf(0xffu, 0xffu, 0xf0u) }
    val khaki: Color by lazy { colorOf(0xf0u, 0xe6u, 0x8cu) }
    val lavender: Color by lazy { colorOf(0xe6u, 0xe6u, 0xfau) }
    val lavenderBlush: Color by lazy { colorOf(0xffu, 0xf0u, 0xf5u) }
    val lawnGreen: Color by lazy { colorOf(0x7cu, 0xfcu, 0x00u) }
    val lemonChiffon: Color by lazy { colorOf(0xffu, 0xfau, 0xcdu) }
    val lightBlue: Color by lazy { colorOf(0xadu, 0xd8u, 0xe6u) }
    val lightCoral: Color by lazy { colorOf(0xf0u, 0x80u, 0x80u) }
    val lightCyan: Color by lazy { colorOf(0xe0u, 0xffu, 0xffu) }
    val lightGoldenrodYellow: Color by lazy { colorOf(0xfau, 0xfau, 0xd2u) }
    val lightGray: Color by lazy { colorOf(0xd3u, 0xd3u, 0xd3u) }
    val lightGreen: Color by lazy { colorOf(0x90u, 0xeeu, 0x90u) }
    val lightPink: Color by lazy { colorOf(0xffu, 0xb6u, 0xc1u) }
    val lightSalmon: Color by lazy { colorOf(0xffu, 0xa0u, 0x7au) }
    val lightSeaGreen: Color by lazy { colorOf(0x20u, 0xb2u, 0xaau) }
    val lightSkyBlue: Color by lazy { colorOf(0x87u, 0xceu, 0xfau) }
    /**
     * Each part rises by 0x11 (17), from 0x77 through 0x88 to 0x99, giving #778899, which is
     * lighter than slateGray's #708090.
     */
    val lightSlateGray: Color by lazy { colorOf(0x77u, 0x88u, 0x99u) }
    val lightSteelBlue: Color by lazy { colorOf(0xb0u, 0xc4u, 0xdeu) }
    val lightYellow: Color by lazy { colorOf(0xffu, 0xffu, 0xe0u) }
    val lime: Color by lazy { colorOf(0x00u, 0xffu, 0x00u) }
    val limeGreen: Color by lazy { colorOf(0x32u, 0xcdu, 0x32u) }
    val linen: Color by lazy { colorOf(0xfau, 0xf0u, 0xe6u) }
    val magenta: Color by lazy { colorOf(0xffu, 0x00u, 0xffu) }
    val maroon: Color by lazy { colorOf(0x80u, 0x00u, 0x00u) }
    val mediumAquamarine: Color by lazy { colorOf(0x66u, 0xcdu, 0xaau) }
    val mediumBlue: Color by lazy { colorOf(0x00u, 0x00u, 0xcdu) }
    val mediumOrchid: Color by lazy { colorOf(0xbau, 0x55u, 0xd3u) }
    val mediumPurple: Color by lazy { colorOf(0x93u, 0x70u, 0xdbu) }
    val mediumSeaGreen: Color by lazy { colorOf(0x3cu, 0xb3u, 0x71u) }
    val mediumSlateBlue: Color by lazy { colorOf(0x7bu, 0x68u, 0xeeu) }
    val mediumSpringGreen: Color by lazy { colorOf(0x00u, 0xfau, 0x9au) }
    val mediumTurquoise: Color by lazy { colorOf(0x48u, 0xd1u, 0xccu) }
    val mediumVioletRed: Color by lazy { colorOf(0xc7u, 0x15u, 0x85u) }
    val midnightBlue: Color by lazy { colorOf(0x19u, 0x19u, 0x70u) }
    val mintCream: Color by lazy { colorOf(0xf5u, 0xffu, 0xfau) }
    val mistyRose: Color by lazy { colorOf(0xffu, 0xe4u, 0xe1u) }
    val moccasin: Color by lazy { colorOf(0xffu, 0xe4u, 0xb5u) }
    val navajoWhite: Color by lazy { colorOf(0xffu, 0xdeu, 0xadu) }
    val navy: Color by lazy { colorOf(0x00u, 0x00u, 0x80u) }
    val oldLace: Color by lazy { colorOf(0xfdu, 0xf5u, 0xe6u) }
    val olive: Color by lazy { colorOf(0x80u, 0x80u, 0x00u) }
    val oliveDrab: Color by lazy { colorOf(0x6bu, 0x8eu, 0x23u) }
    val orange: Color by lazy { colorOf(0xffu, 0xa5u, 0x00u) }
    val orangeRed: Color by lazy { colorOf(0xffu, 0x45u, 0x00u) }
    val orchid: Color by lazy { colorOf(0xdau, 0x70u, 0xd6u) }
    val paleGoldenrod: Color by lazy { colorOf(0xeeu, 0xe8u, 0xaau) }
    val paleGreen: Color by lazy { colorOf(0x98u, 0xfbu, 0x98u) }
    val paleTurquoise: Color by lazy { colorOf(0xafu, 0xeeu, 0xeeu) }
    val paleVioletRed: Color by lazy { colorOf(0xdbu, 0x70u, 0x93u) }
    val papayaWhip: Color by lazy { colorOf(0xffu, 0xefu, 0xd5u) }
    val peachPuff: Color by lazy { colorOf(0xffu, 0xdau, 0xb9u) }
    val peru: Color by lazy { colorOf(0xcdu, 0x85u, 0x3fu) }
    val pink: Color by lazy { colorOf(0xffu, 0xc0u, 0xcbu) }
    val plum: Color by lazy { colorOf(0xddu, 0xa0u, 0xddu) }
    val powderBlue: Color by lazy { colorOf(0xb0u, 0xe0u, 0xe6u) }
    val purple: Color by lazy { colorOf(0x80u, 0x00u, 0x80u) }
    /**
     * The triple is #663399, which is 102, 51, 153 in decimal, each a multiple of 0x33 (51).
     */
    val rebeccaPurple: Color by lazy { colorOf(0x66u, 0x33u, 0x99u) }
    val red: Color by lazy { colorOf(0xffu, 0x00u, 0x00u) }
    val rosyBrown: Color by lazy { colorOf(0xbcu, 0x8fu, 0x8fu) }
    val royalBlue: Color by lazy { colorOf(0x41u, 0x69u, 0xe1u) }
    val saddleBrown: Color by lazy { colorOf(0x8bu, 0x45u, 0x13u) }
    val salmon: Color by lazy { colorOf(0xfau, 0x80u, 0x72u) }
    val sandyBrown: Color by lazy { colorOf(0xf4u, 0xa4u, 0x60u) }
    val seaGreen: Color by lazy { colorOf(0x2eu, 0x8bu, 0x57u) }
    val seashell: Color by lazy { colorOf(0xffu, 0xf5u, 0xeeu) }
    val sienna: Color by lazy { colorOf(0xa0u, 0x52u, 0x2du) }
    /**
     * 0xc0 is 192, which places silver between gray at 128 and lightGray at 211.
     */
    val silver: Color by lazy { colorOf(0xc0u, 0xc0u, 0xc0u) }
    val skyBlue: Color by lazy { colorOf(0x87u, 0xceu, 0xebu) }
    val slateBlue: Color by lazy { colorOf(0x6au, 0x5au, 0xcdu) }
    val slateGray: Color by lazy { colorOf(0x70u, 0x80u, 0x90u) }
    val snow: Color by lazy { colorOf(0xffu, 0xfau, 0xfau) }
    val springGreen: Color by lazy { colorOf(0x00u, 0xffu, 0x7fu) }
    val steelBlue: Color by lazy { colorOf(0x46u, 0x82u, 0xb4u) }
    val tan: Color by lazy { colorOf(0xd2u, 0xb4u, 0x8cu) }
    val teal: Color by lazy { colorOf(0x00u, 0x80u, 0x80u) }
    val thistle: Color by lazy { colorOf(0xd8u, 0xbfu, 0xd8u) }
    val tomato: Color by lazy { colorOf(0xffu, 0x63u, 0x47u) }
    val turquoise: Color by lazy { colorOf(0x40u, 0xe0u, 0xd0u) }
    val violet: Color by lazy { colorOf(0xeeu, 0x82u, 0xeeu) }
    val wheat: Color by lazy { colorOf(0xf5u, 0xdeu, 0xb3u) }
    val white: Color by lazy { colorOf(0xffu, 0xffu, 0xffu) }
    val whiteSmoke: Color by lazy { colorOf(0xf5u, 0xf5u, 0xf5u) }
    val yellow: Color by lazy { colorOf(0xffu, 0xffu, 0x00u) }
    /**
     * Entries are alphabetical by name. Adding one means one more by lazy property with its
     * #rrggbb split into three literals, as #9ACD32 here becomes 0x9a, 0xcd, 0x32.
     */
    val yellowGreen: Color by lazy { colorOf(0x9au, 0xcdu, 0x32u) }

}
