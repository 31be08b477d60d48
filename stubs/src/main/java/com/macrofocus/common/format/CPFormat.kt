// Stand-in for the outside library com.macrofocus.common (not served by any registry): a format that turns values into text and back.
package com.macrofocus.common.format

/**
 * Turns values into text and text back into values.
 */
interface CPFormat<T> {
    /**
     * The pattern the format follows, e.g. `#,##0.00` or `yyyy-MM-dd`; null when it has none.
     */
    val pattern: String?

    /**
     * The text of [value], or null for null. With [withHtmlTag] the text is HTML-escaped and
     * wrapped in `<html>` tags, ready for components that render HTML. Throws
     * [IllegalArgumentException] for a value the format cannot handle.
     */
    fun formatHtml(value: T?, withHtmlTag: Boolean): String?

    /**
     * The value written as [text]; throws [ParsingException] when the text cannot be read.
     */
    fun parse(text: String): T?

    /**
     * Thrown when a text cannot be read as a value.
     */
    class ParsingException(message: String, cause: Throwable? = null) : Exception(message, cause)
}
