package org.jallarex.graphics

import org.jallarex.geom.Shape

/**
 * Base IGraphics implementation: shapes are drawn through [draw]; subclasses supply the
 * backend-specific draw and fill primitives.
 */
abstract class AbstractIGraphics : IGraphics {

    override fun setLineDash(dashPatern: FloatArray?): Unit = throw UnsupportedOperationException()

    override fun drawShape(shape: Shape) = draw(shape)

    protected abstract fun draw(geometry: Shape)

    protected abstract fun fill(geometry: Shape)
}
