/*
 * Measures text in a given font for a graphics context: its bounds, its width and its height.
 */
package org.jallarex.graphics

import javafx.scene.text.Font
import org.jallarex.geom.Rectangle2D

interface IHeadless {
    fun getStringBounds(g: IGraphics?, font: Font?, text: String): Rectangle2D

    fun getStringWidth(g: IGraphics?, font: Font?, text: String): Float

    fun getStringHeight(g: IGraphics?, font: Font?, text: String): Float
}
