/*
 * Contract for a drag rectangle: start, stretch and stop driven by integer pointer coordinates,
 * exposed as a selection and in screen form.
 */
package org.jallarex.rubberband

import com.macrofocus.common.selection.SingleSelection
import org.jallarex.geom.Rectangle2D

interface RubberBand {

    fun startRubberBand(x : Int, y : Int)
    fun stretchRubberBand(x : Int, y : Int)
    fun stopRubberBand()

    val rubberBand : SingleSelection<Rectangle2D>

    fun getRubberBandScreen() : Rectangle2D?

}
