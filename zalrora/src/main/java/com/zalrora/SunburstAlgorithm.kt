package com.zalrora

import org.jallarex.geom.Ellipse2D
import org.jallarex.geom.Path2D
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class SunburstAlgorithm : AbstractAlgorithm() {

    var maxDepth = 0
    
    override fun <N, Row, Column> startLayout(bounds: Rectangle2D?, model: TreeMapModel<N, Row, Column>, root: N, worker: TreeMapWorker?) {
        super.startLayout(bounds, model, root, worker)
        // The depth is measured from the root's level, so a root whose deepest leaf is two levels
        // down gives maxDepth 2.
        maxDepth = getMaxDepthToLeaf(model, root) - model.getLevel(root)
    }

    /**
     * Only leaves are checked, because the deepest node of any path is a leaf.
     */
    private fun <N, Row, Column> getMaxDepthToLeaf(model: TreeMapModel<N, Row, Column>, root: N): Int {
        var maxDepth = 0
        for (node in model.depthFirstIterator(root)) {
            if (model.hasNoChildren(node!!)) {
                val curDepth = model.getLevel(node)
                if (curDepth > maxDepth) {
                    maxDepth = curDepth
                }
            }
        }
        return maxDepth
    }

    override fun <N, Row, Column> iterator(model: TreeMapModel<N, Row, Column>, root: N): Iterable<N> {
        // Depth-first order is used instead of the default, for the layout of parents before their
        // own subtrees.
        return model.depthFirstIterator(root)
    }

    override fun <N, Row, Column> breadthFirstLayout(
        shape: Shape,
        parent: N,
        children: Array<N>,
        sumSizes: Double,
        horizontalVanishingPoint: Int,
        verticalVanishingPoint: Int,
        accessor: TreeMapAccessor<in N>,
        worker: TreeMapWorker?
    ): Boolean {
        var centerX = 0.0
        var centerY = 0.0
        var startAngle: Double
        var arcAngle: Double
        var radius: Double
        var innerRadius: Double
        var stripRadius: Double
        // An Arc shape comes from a parent laid out before. Children form the next ring outward,
        // with an inner radius one strip beyond the parent's inner radius.
        if (shape is Arc) {
            centerX = shape.x
            centerY = shape.y
            startAngle = shape.startAngle
            arcAngle = shape.arcAngle
            radius = shape.outerRadius
            innerRadius = shape.innerRadius + shape.stripRadius
            stripRadius = shape.stripRadius
        } else {
            // The first call centers a square inside the bounds and takes the full circle.
            var bounds = shape.bounds2D
            val size = min(bounds.width, bounds.height)
            val shiftx = (bounds.width - size) / 2
            val shifty = (bounds.height - size) / 2
            bounds = Rectangle2D.Double(bounds.x + shiftx, bounds.y + shifty, size, size)
            centerX = bounds.centerX
            centerY = bounds.centerY
            startAngle = 180.0
            arcAngle = 360.0
            // The diameter is split over maxDepth rings, each of width size / maxDepth / 2, so a
            // maxDepth of 0 gives an infinite strip radius.
            stripRadius = size / maxDepth / 2
            radius = size / 2
            innerRadius = 0.0
        }

        var currentSize = 0.0
        for (child in children) {
            // Each child receives an angular share proportional to its size, starting where the
            // previous sibling ended.
            val s = startAngle + currentSize * arcAngle / sumSizes
            val a = accessor.getSize(child) * arcAngle / sumSizes

            accessor.setShape(child, Arc(centerX, centerY, s, a, radius, innerRadius, stripRadius))
            currentSize += accessor.getSize(child)
        }
        return false
    }

    override val isRenderingLeafLabelsSupported = false

    override val isRenderingParentLabelSupported = false

    override val isColorParent = true

    override val isChildContained = false

    override val isSpaceFilling = false

    override fun isCompatible(shape: Shape?) = shape is Rectangle2D || shape is Ellipse2D || shape is Arc

    override fun toString() = "Sunburst"
    
    private class Arc(
        val x: kotlin.Double, 
        val y: kotlin.Double,
        var startAngle: kotlin.Double, 
        var arcAngle: kotlin.Double, 
        val outerRadius:kotlin.Double,
        val innerRadius:kotlin.Double,
        val stripRadius:kotlin.Double
    ) : Path2D.Double(Path2D.WIND_NON_ZERO, 20) {
        
        init {
            var ax = 0.0
            var ay = 0.0
            var bx = 0.0
            var by = 0.0
            var cx = 0.0
            var cy = 0.0
            var dx = 0.0
            var dy = 0.0
            var segs = 0.0
            var segAngleA = 0.0
            var segAngleB = 0.0
            var thetaA = 0.0
            var thetaB = 0.0
            var thetaAngle = 0.0
            var angleMid = 0.0

            // Sweeps larger than a full turn are clamped to 360 degrees.
            if (abs(this.arcAngle) > 360) this.arcAngle = 360.0

            //the arcAngle provided must be divided into segs which are cyclical arcAngles to create the arcs
            segs = ceil(abs(this.arcAngle) / 45) //eg if the angle that is passed as param is 73.2 this will divide up to 2 segs based on full 45 deg sections + 1 extra for the remaining seg (28.2 deg)
            // Each segment spans at most 45 degrees, which keeps the quadratic curve close to the
            // true arc. Example: 90 degrees gives 2 segments of 45.
            segAngleA = this.arcAngle / segs
            segAngleB = -this.arcAngle / segs
            thetaA = -(segAngleA / 180) * PI
            thetaB = -(segAngleB / 180) * PI

            //thetaAngle starts with the startAngle that is passed as param
            thetaAngle = -(this.startAngle / 180) * PI

            // A zero sweep gives zero segments and leaves the path empty.
            if (segs > 0) {
                //entry and exit of point
                ax = x + sin(-this.startAngle / 180 * PI) * outerRadius
                ay = y + cos(this.startAngle / 180 * PI) * outerRadius

                moveTo(ax, ay)

                for (i in 0 until segs.toInt()) {
                    //angle step in progression of segs
                    thetaAngle = thetaAngle + thetaA

                    //we must calculate the position of sourcePoint and controlPoint by the angle in radians and the radius specified
                    //sourcePoint will be located exactly on the circle ring where as the controlPoint will be located further out

                    //the angleMid is the angle halfway between the previous and the current sourcePoint, so that controlPoint is positioned
                    //in the middle between them. we calc mid angle by subtracting half theta
                    angleMid = thetaAngle - (thetaA / 2)
                    bx = x + sin(thetaAngle) * outerRadius
                    by = y + cos(thetaAngle) * outerRadius
                    // The control point sits on the bisecting angle at radius r / cos(half the
                    // segment angle), where the tangents at both segment ends meet.
                    cx = x + sin(angleMid) * (outerRadius / cos(thetaA / 2)) //we divide the real radius by this ratio amount to see the actual offset position required for control point
                    cy = y + cos(angleMid) * (outerRadius / cos(thetaA / 2))
                    quadTo(cx, cy, bx, by)
                }
                // The inner edge is traced backwards from the end of the sweep; startAngle stays,
                // as the children's layout reads it.
                val endAngle = this.startAngle + this.arcAngle

                thetaAngle = -(endAngle / 180) * PI

                dx = x + sin(-endAngle / 180 * PI) * innerRadius
                dy = y + cos(endAngle / 180 * PI) * innerRadius
                // A full circle has no radial edges; a separate subpath starts the inner ring
                // instead of a line cutting across.
                if (this.arcAngle < 360) {
                    lineTo(dx, dy)
                } else {
                    moveTo(dx, dy)
                }

                // With an inner radius of 0 the shape is a pie wedge, and the inner arc collapses
                // to the center point.
                if(this.innerRadius > 0) {
                    for (i in 0 until segs.toInt()) {
                        //we must decrement the angle as we draw to counteract the direction (this way the point position is calculated)
                        thetaAngle = thetaAngle + thetaB
                        //angleMid being an angular calculation between sourcePoint.x and controlPoint.x so that controlPoint lies in the middle between each sourcePoint.x
                        angleMid = thetaAngle - (thetaB / 2)
                        bx = x + sin(thetaAngle) * innerRadius
                        by = y + cos(thetaAngle) * innerRadius
                        cx = x + sin(angleMid) * (innerRadius / cos(thetaB / 2)) //we divide the real radius by this ratio amount to see the actual offset position required for control point
                        cy = y + cos(angleMid) * (innerRadius / cos(thetaB / 2))
                        quadTo(cx, cy, bx, by)
                    }
                }

                // Closes a partial sector back to the first outer point; a full ring stays open as
                // two circles.
                if (this.arcAngle < 360) {
                    lineTo(ax, ay)
                }
            }
        }
    }
}
