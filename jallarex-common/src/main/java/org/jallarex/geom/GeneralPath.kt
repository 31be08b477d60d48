package org.jallarex.geom

/**
 * A [Path2D] with the non-zero winding rule.
 */
class GeneralPath : Path2D.Double()
