package org.jallarex.graphics

import javafx.scene.text.Font
import org.jallarex.geom.Rectangle2D

/**
 * Headless `IHeadless` instance. String measurement is not implemented.
 */
object CPHeadless : IHeadless {

  /**
   * Every measurement here throws NotImplementedError, so callers must not reach this object when
   * text needs measuring.
   */
  override fun getStringBounds(g: IGraphics?, font: Font?, text: String): Rectangle2D = TODO("Not yet implemented")

  override fun getStringWidth(g: IGraphics?, font: Font?, text: String): Float = TODO("Not yet implemented")

  override fun getStringHeight(g: IGraphics?, font: Font?, text: String): Float = TODO("Not yet implemented")

}
