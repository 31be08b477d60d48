// Stand-in for the outside library com.macrofocus.common (not served by any registry): the value type of text written in HTML.
package com.macrofocus.common.data.type

/**
 * Text written in HTML; a column of this type is shown with its markup rendered.
 */
class HtmlString(private val html: String) {
    override fun equals(other: Any?): Boolean = other is HtmlString && other.html == html

    override fun hashCode(): Int = html.hashCode()

    override fun toString(): String = html
}
