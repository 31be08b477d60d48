// Stand-in for the outside library com.macrofocus.common (not served by any registry): creates number and date formats.
package com.macrofocus.common.format

import java.text.DecimalFormat
import java.text.Format
import java.text.NumberFormat
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat

/**
 * Creates formats for numbers and dates, in the default locale.
 */
class FormatFactory private constructor() {
    /**
     * A format for decimal numbers, e.g. `1,234.5`.
     */
    fun createDecimalFormat(): CPFormat<Any?> = TextFormat(NumberFormat.getNumberInstance())

    /**
     * A format for numbers following [pattern] (as [DecimalFormat] reads it), or the decimal
     * format when [pattern] is null.
     */
    fun createNumberFormat(pattern: String?): CPFormat<Any?> =
        TextFormat(if (pattern != null) DecimalFormat(pattern) else NumberFormat.getNumberInstance())

    /**
     * A format for dates following [pattern] (as [SimpleDateFormat] reads it), or the default date
     * and time format when [pattern] is null. It formats [java.util.Date]s and milliseconds.
     */
    fun createDateFormat(pattern: String?): CPFormat<Any?> =
        TextFormat(if (pattern != null) SimpleDateFormat(pattern) else SimpleDateFormat())

    companion object {
        private val INSTANCE = FormatFactory()

        fun getInstance(): FormatFactory = INSTANCE
    }
}

/**
 * A [CPFormat] over a [java.text.Format], used under a lock since those formats are not
 * thread-safe.
 */
private class TextFormat(private val format: Format) : CPFormat<Any?> {
    override val pattern: String?
        get() = synchronized(format) {
            when (format) {
                is DecimalFormat -> format.toPattern()
                is SimpleDateFormat -> format.toPattern()
                else -> null
            }
        }

    override fun formatHtml(value: Any?, withHtmlTag: Boolean): String? {
        if (value == null) {
            return null
        }
        val text = synchronized(format) { format.format(value) }
        return if (withHtmlTag) "<html>" + escapeHtml(text) + "</html>" else text
    }

    override fun parse(text: String): Any? {
        val position = ParsePosition(0)
        val value = synchronized(format) { format.parseObject(text, position) }
        if (value == null || position.index != text.length) {
            val index = if (position.errorIndex >= 0) position.errorIndex else position.index
            throw CPFormat.ParsingException("Cannot read \"$text\"", ParseException(text, index))
        }
        return value
    }

    private fun escapeHtml(text: String): String =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
