package org.jallarex.labeling

import javafx.scene.text.Font
import org.jallarex.color.MkColor

/**
 * A label that an [org.jallarex.graphics.IGraphics] sizes and paints with `sizeLabel` and
 * `paintLabel`: its text in its font and foreground colour, inside the insets, over its background
 * when opaque.
 */
open class EnhancedLabel {
    var text: String? = null
    var font: Font? = null
    var foreground: MkColor? = null
    var background: MkColor? = null
    var isOpaque: Boolean = false

    /**
     * Insets start at zero, so the text area is the whole label until setInsets is called.
     */
    var insetLeft: Int = 0
    var insetTop: Int = 0
    var insetRight: Int = 0
    var insetBottom: Int = 0

    /**
     * One of the `javax.swing.SwingConstants` alignments.
     */
    var horizontalAlignment: Int = javax.swing.SwingConstants.LEFT
    var verticalAlignment: Int = javax.swing.SwingConstants.CENTER

    /**
     * The size the label is to fill, which text fitting works towards.
     */
    var desiredWidth: Int = 0
    var desiredHeight: Int = 0

    var isHTML: Boolean = false
    var effectOpacity: Float = 1f

    /**
     * setName is the only writer here, and subclasses may override it.
     */
    private var name: String? = null

    open fun setName(name: String?) {
        this.name = name
    }

    /**
     * The arguments run top, left, bottom, right, which is not the order the fields are declared
     * in.
     */
    fun setInsets(top: Int, left: Int, bottom: Int, right: Int) {
        insetTop = top
        insetLeft = left
        insetBottom = bottom
        insetRight = right
    }

    /**
     * When set, a text longer than this is drawn only if its first that many characters fit.
     */
    var minimumCharactersToDisplay: Int? = null

    /**
     * Both are nullable even though they start as Plain and Clip, so readers have to handle null.
     */
    var effect: Effect? = Effect.Plain
    var rendering: Rendering? = Rendering.Clip

    /**
     * How the text is set off from its background.
     */
    enum class Effect {
        Plain,
        Emphasize
    }

    /**
     * What happens to a text wider than the label.
     */
    enum class Rendering {
        Clip,
        WordWrap
    }
}
