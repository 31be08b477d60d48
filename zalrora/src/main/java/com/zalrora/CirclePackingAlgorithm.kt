/*
 * Lays out the children of a tree-map node as circles that do not overlap. depthFirstLayout gives
 * each child a Circle whose area matches its size, or whose radius comes from an ellipse the child
 * already has. It sorts the circles largest first and places them greedily with pack_A1_0, then
 * moves the whole packing so it is centered on the origin. It stores each child's circle as an
 * Ellipse2D, and gives the parent one too if the parent had no shape. breadthFirstLayout later
 * reads those stored child ellipses and scales them into the parent's real bounds. Complex serves
 * only the outer Soddy circle used by boundingCircle.
 */
package com.zalrora

import com.macrofocus.common.math.doubleToLongBits
import com.macrofocus.common.math.isNaN
import com.macrofocus.common.properties.MutableProperties
import org.jallarex.geom.AffineTransform
import org.jallarex.geom.Ellipse2D
import org.jallarex.geom.Point2D
import org.jallarex.geom.Rectangle2D
import org.jallarex.geom.Shape
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * [Algorithm] that lays out children as packed circles. Circles are represented as [Ellipse2D], and the algorithm
 * is only compatible with rectangle or ellipse shaped parents.
 */
class CirclePackingAlgorithm : Algorithm
{
	// Exposes no configurable properties.
	override val properties: MutableProperties<String>? = null

	/**
	 * A circle given by its center and radius.
	 */
	class Circle constructor(var cx: Double = 0.0, var cy: Double = 0.0, var radius: Double = 0.0) : Comparable<Circle>
	{
		/**
		 * Compares squared distances, so no square root is taken, and error lowers the threshold.
		 * For example, centers 3 apart with radii 1 and 2 give 9 < 9, which is false, so circles
		 * that just touch do not count as intersecting.
		 */
		public fun intersects( that: Circle, error: Double = 0.0): Boolean
		{
			val dist = (this.cx - that.cx) * (this.cx - that.cx) + (this.cy - that.cy) * (this.cy - that.cy)
			return dist < (this.radius + that.radius) * (this.radius + that.radius) - error
		}

		/**
		 * Distance from this center to the edge of that, which is the radius this circle would
		 * need to just touch that. Centers 5 apart with that.radius 2 give 3; the result is
		 * negative when this center lies inside that.
		 */
		public fun getIntersectionRadius( that: Circle ): Double
		{
			val dist = (this.cx - that.cx) * (this.cx - that.cx) + (this.cy - that.cy) * (this.cy - that.cy)
			return Math.sqrt(dist) - that.radius
		}

		operator fun contains( that: Circle ): Boolean
		{
			return contains( that, 0.0 )
		}

		/**
		 * True when that lies wholly inside this circle, with error loosening the test. Radius 5
		 * against a circle of radius 2 whose center is 3 away gives 5 >= 5, which is true.
		 */
		public fun contains( that: Circle, error: Double ): Boolean
		{
			val dist = Math.sqrt((this.cx - that.cx) * (this.cx - that.cx) + (this.cy - that.cy) * (this.cy - that.cy))
			return this.radius >= dist + that.radius - error
		}

		/**
		 * Points on the boundary count as contained.
		 */
		public fun contains( px: Double, py: Double ): Boolean
		{
			val dist = Math.sqrt((this.cx - px) * (this.cx - px) + (this.cy - py) * (this.cy - py))
			return this.radius >= dist
		}

		/**
		 * The bounding rectangle of this circle.
		 */
		val bounds2D: Rectangle2D
			get()
			{
				// A new rectangle is built on each read, so changing it does not move the circle.
				return Rectangle2D.Double(cx - radius, cy - radius, radius * 2.0, radius * 2.0)
			}

		override fun toString(): String {
			return this::class.toString() + "[x:" + cx + ",y:" + cy + ",r:" + radius + "]"
		}

		/**
		 * Orders circles by descending radius.
		 */
		override fun compareTo( c2: Circle ): Int {
			// The inner return leaves compareTo directly. Comparing radius 3 with radius 5 gives
			// -2, which maps to 1, so the larger circle sorts first. Equal radii compare as 0
			// whatever the centers.
			return (radius - c2.radius).let{
				return when{
					it < 0.0 -> 1
					it > 0.0 -> -1
					else -> 0
				}
			}
		}

		/**
		 * All three fields are compared exactly. Since they are var, a circle's equality and hash
		 * change whenever it is moved or resized.
		 */
		override fun equals(other: Any?): Boolean
		{
			if( this === other ) return true
			if( other == null || javaClass != other.javaClass ) return false

			val circle = other as Circle?

			if (cx != circle!!.cx) return false
			if (cy != circle.cy) return false
			if (radius != circle.radius) return false

			return true
		}

		override fun hashCode(): Int
		{
			// Combines the same three fields that equals compares, so equal circles hash alike.
			var result = cx.hashCode()
			result = 31 * result + cy.hashCode()
			result = 31 * result + radius.hashCode()
			return result
		}
	} // End of Circle

	// Stateless geometry helpers shared by the layout methods.
	companion object {

		/**
		 * Places the circles one by one: each new circle is put against a pair of already placed circles,
		 * choosing among the non overlapping candidates the one with the best hole degree.
		 */
		@Suppress("UNCHECKED_CAST")
		fun pack_A1_0(circles: ArrayList<Circle>): ArrayList<Circle> {
			return when (circles.size) {
				0 -> circles
				// A single circle is centered on the origin, and its radius is left unchanged.
				1 -> {
					circles[0].let {
						it.cx = 0.0
						it.cy = 0.0
					}
					circles
				}
				else -> {
					// Each input circle appends exactly one entry here, so the output index
					// matches the input index. From the third circle on, the entry is a new Circle
					// built from a candidate, not the input object.
					var placed_circles = ArrayList<Circle>()
					// Double machine epsilon (2^-52). It serves as the contact margin and as the
					// overlap tolerance.
					val _eps = 2.220446049250313E-16

					circles.forEach { it ->
						println("Processing $it")
						val radius = it.radius
						val n_circles = placed_circles.size
						var lead_candidate: Circle? = null
						// The first two input objects are moved in place. With radii 3 and 2, the
						// centers go to (3,0) and (-2,0), and the circles touch at the origin.
						if (n_circles <= 1) {
							// The first two circles sit next to each other on the x axis
							val x = if (n_circles == 0) radius else -radius
							it.cx = x
							it.cy = 0.0
							it.radius = radius
							lead_candidate = it
							placed_circles.add(lead_candidate)
							println("Initial $lead_candidate")
						} else {
							var maxHoleDegree: Double? = null
							var c1: Circle
							var c2: Circle
							// Tries each pair of already placed circles as the two circles the new
							// one must touch, so the work per circle grows with the square of the
							// number placed.
							for (c in CombinationGenerator.generateCombinations(placed_circles, 2)) {
								c1 = (c[0] as Circle)
								c2 = (c[1] as Circle)
								for (cand in get_placement_candidates(radius, c1, c2, _eps)) {
									if (cand == null) continue
									// The pair is left out because the candidate touches it by
									// construction. remove uses equals, so only the first equal
									// circle is dropped.
									val other_placed_circles = ArrayList(placed_circles)
									if (null != c1) {
										other_placed_circles.remove(c1)
									}
									if (null != c2) {
										other_placed_circles.remove(c2)
									}

									var overlap = false
									for (pc in other_placed_circles) {
										val dist = distance(pc, cand)
										// Candidates sit about one margin away from their pair, so
										// only a gap below -_eps counts as a real overlap with the
										// other placed circles.
										if (dist < -_eps) {
											overlap = true
											break
										}
									}
									if (overlap) continue

									// The score is the negated root of the summed center
									// distances, so the highest score means the most compact spot.
									// Sums of 16 and 25 score -4 and -5, and 16 wins.
									val hd = get_hole_degree(cand, placed_circles, c1, c2)
									if (maxHoleDegree != null) {
										// The first candidate that does not overlap is always
										// taken. Later ones replace it only if they score strictly
										// higher, so on a tie the earlier one stays.
										if (!(hd > maxHoleDegree)) continue
									}
									maxHoleDegree = hd
									lead_candidate = cand
								}
							}
							// When no candidate fits, the input circle is appended at whatever
							// center it already has. Circles built by depthFirstLayout start at
							// (0,0).
							if (null == lead_candidate) {
								println("cannot place circle for value $it")
								circles.forEach {
									println("Circle: $it")
								}
								lead_candidate = it // force placement
							}

							println("Placing $lead_candidate")
							placed_circles.add(lead_candidate)
						}
					}
					placed_circles
				}
			}
		} // pack_A1_0

		// Gap between the edges of two circles, negative when they overlap
		private fun distance(circle1: Circle, circle2: Circle): Double {
			// Centers 5 apart with radii 2 and 2 give a gap of 1.
			val x1 = circle1.cx
			val y1 = circle1.cy
			val r1 = circle1.radius

			val x2 = circle2.cx
			val y2 = circle2.cy
			val r2 = circle2.radius

			val x = x2 - x1
			val y = y2 - y1
			return Math.sqrt(x * x + y * y) - r1 - r2
		} // distance

		// Negated root of the summed distances from the candidate to the placed circles other than pc1 and pc2
		private fun get_hole_degree(candidate: Circle, placed_circles: ArrayList<Circle>, pc1: Circle?, pc2: Circle?): Double {
			// Adds center-to-center distances, not gaps. Circles equal to pc1 or pc2 are skipped.
			var distanceSum: Double = 0.0
			out@ for (pc in placed_circles) {
				if (pc1 != null && pc1 == pc) {
					continue@out
				}
				if (pc2 != null && pc2 == pc) {
					continue@out
				}
				distanceSum += Math.sqrt(Math.pow(candidate.cy - pc.cy, 2.0) + Math.pow(candidate.cx - pc.cx, 2.0))
			}
			// The distances are not squared before adding; a negative root makes larger sums score lower.
			return -Math.sqrt(distanceSum)
		}

		// Positions where a circle of the given radius touches both c1 and c2
		private fun get_placement_candidates(radius: Double, c1: Circle, c2: Circle, margin: Double): Array<Circle?> {
			// Growing each circle by the new radius plus the margin turns "touches both" into
			// "lies on both enlarged boundaries". Their intersection points are therefore the
			// possible centers.
			val ic1 = Circle(c1.cx, c1.cy, c1.radius + (radius + margin))
			val ic2 = Circle(c2.cx, c2.cy, c2.radius + (radius + margin))
			val i = get_intersection(ic1, ic2)
			val i1 = i[0]
			val i2 = i[1]

			// No intersection, hence no candidates
			if (null == i1) {
				// Both slots are null, and the caller skips null candidates.
				return arrayOfNulls(2)
			}

			val i1_x = i1.x
			val i1_y = i1.y
			val candidate1 = Circle(i1_x, i1_y, radius)
			if (null == i2) {
				return arrayOf<Circle?>(candidate1, null)
			}

			val i2_x = i2.x
			val i2_y = i2.y
			val candidate2 = Circle(i2_x, i2_y, radius)
			return arrayOf<Circle?>(candidate1, candidate2)
		}

		// Finds the intersection points of two circles
		private fun get_intersection(circle1: Circle, circle2: Circle): Array<Point2D?> {
			val x1 = circle1.cx
			val y1 = circle1.cy
			val r1 = circle1.radius

			val x2 = circle2.cx
			val y2 = circle2.cy
			val r2 = circle2.radius

			val dx = x2 - x1
			val dy = y2 - y1

			val d = Math.sqrt(dx * dx + dy * dy)

			// Farther apart than the radius sum, so there is no common point.
			if (d > r1 + r2) {
				println("no solution, the circles are separate: $circle1, $circle2")
				return arrayOfNulls(2)
			}
			// One circle lies inside the other. This also covers equal centers with different
			// radii.
			if (d < Math.abs(r1 - r2)) {
				println("no solution, circles contained within each other: $circle1, $circle2")
				return arrayOfNulls(2)
			}
			if (d == 0.0 && r1 == r2) {
				println("no solution, circles are coincident: $circle1, $circle2")
				return arrayOfNulls(2)
			}

			// a is the distance from the first center, along the center line, to the midpoint of
			// the chord between the two points, and h is half the chord's length. For circles of
			// radius 5 centered at (0,0) and (8,0), a = 4 and h = 3.
			val a = (r1 * r1 - r2 * r2 + d * d) / (2 * d)
			val h = Math.sqrt(r1 * r1 - a * a)

			val xm = x1 + a * dx / d
			val ym = y1 + a * dy / d

			// Steps h along the direction perpendicular to the center line. In the example above
			// this gives the points (4,-3) and (4,3).
			val xs1 = xm + h * dy / d
			val xs2 = xm - h * dy / d

			val ys1 = ym - h * dx / d
			val ys2 = ym + h * dx / d
			// The two points match only when h is 0, that is when the circles touch. Only one
			// point is returned then.
			return if (xs1 == xs2 && ys1 == ys2) {
				arrayOf<Point2D?>(Point2D.Double(xs1, ys1), null)
			} else {
				arrayOf<Point2D?>(Point2D.Double(xs1, ys1), Point2D.Double(xs2, ys2))
			}
		} // get_intersection for two circles

		private fun innerSoddyRadius(ra: Double, rb: Double, rc: Double): Double {
			// Descartes' formula for the circle nestled between three touching circles. Three unit
			// circles give 1/(3+√12) ≈ 0.1547.
			return ra * rb * rc / (ra * rc + ra * rb + rb * rc + Math.sqrt(4 * ra * rb * rc * (ra + rb + rc)))
		}

		/**
		 * Outer Soddy circle of three circles, computed with complex numbers (Descartes' theorem).
		 * Returns an empty circle if the result is not a number.
		 */
		private fun outerSoddyCircle(circleA: Circle, circleB: Circle, circleC: Circle): Circle {
			val ra = circleA.radius
			val rb = circleB.radius
			val rc = circleC.radius

			var k1 = 0.0
			var k2 = 0.0
			var k3 = 0.0
			var k4 = 0.0

			k1 = 1 / ra
			k2 = 1 / rb
			k3 = 1 / rc
			// The outer circle's curvature is negative; abs turns it into a positive 1/radius.
			// Three unit circles give |3 − 2√3| ≈ 0.464, which is a radius of about 2.1547.
			k4 = Math.abs(k1 + k2 + k3 - 2 * Math.sqrt(k1 * k2 + k2 * k3 + k3 * k1))

			val q1 = Complex(k1, 0.0).mul(Complex(circleA.cx, circleA.cy))
			val q2 = Complex(k2, 0.0).mul(Complex(circleB.cx, circleB.cy))
			val q3 = Complex(k3, 0.0).mul(Complex(circleC.cx, circleC.cy))

			// The complex form of Descartes' theorem, with each center weighted by its curvature.
			val q4 = q1.add(q2).add(q3).sub(Complex(2.0, 0.0).mul(q1.mul(q2).add(q2.mul(q3)).add(q3.mul(q1)).sqrt()))

			// z is computed with the positive k4, while the outer circle's real curvature is
			// negative, so the center is negated when returned.
			val z = q4.div(Complex(k4, 0.0))

			// Any zero radius makes a curvature infinite, which turns k4 into NaN, so the
			// zero-sized circle is returned. boundingCircle then grows it to enclose every circle.
			return if (z.isNaN() || isNaN(1 / k4)) {
				Circle()
			} else Circle(-z.real(), -z.img(), 1 / k4)
		}

		/**
		 * Computes a circle enclosing all the given circles. With at least three circles, the outer Soddy circle of
		 * the first three, enlarged to enclose all, is used unless the circle around the bounding box is smaller.
		 *
		 * @param circles circles to enclose
		 * @return a circle that encloses all of the circles
		 */
		private fun boundingCircle(circles: ArrayList<Circle>): Circle {
			var circle: Circle? = null
			if (circles.size >= 3) {
				val circle0 = circles[0]
				val circle1 = circles[1]
				val circle2 = circles[2]
				circle = outerSoddyCircle(circle0, circle1, circle2)
				for (c in circles) {
					// Grows the radius just enough to take in c, whose far edge lies dist +
					// c.radius from the center.
					var dist = Math.sqrt((circle!!.cx - c.cx) * (circle.cx - c.cx) + (circle.cy - c.cy) * (circle.cy - c.cy))
					circle.radius = max(circle.radius, dist + c.radius)
				}
			}

			// Circle around the bounding box, enlarged to enclose all
			val bbox = boundingBox(circles)
			// Starts from half the longer side of the box, then grows it the same way as above.
			val bc = Circle(bbox.centerX, bbox.centerY, Math.max(bbox.width, bbox.height) / 2)
			for (c in circles) {
				val dist = Math.sqrt((bc.cx - c.cx) * (bc.cx - c.cx) + (bc.cy - c.cy) * (bc.cy - c.cy))
				bc.radius = max(bc.radius, dist + c.radius)
			}

			// The Soddy-based circle is kept unless the box-based circle is strictly smaller. On a
			// tie, the Soddy circle wins.
			return if (circle != null && ! ( bc.radius < circle.radius  ) )  circle else bc
		}

		/**
		 * With no circles, the width and height overflow to negative infinity.
		 */
		private fun boundingBox(circles: ArrayList<Circle>): Rectangle2D.Double {
			var minx = Double.MAX_VALUE
			var maxx = -Double.MAX_VALUE
			var miny = Double.MAX_VALUE
			var maxy = -Double.MAX_VALUE

			for (c in circles) {
				minx = min(minx, c.cx - c.radius)
				maxx = max(maxx, c.cx + c.radius)
				miny = min(miny, c.cy - c.radius)
				maxy = max(maxy, c.cy + c.radius)
			}
			return Rectangle2D.Double(minx, miny, maxx - minx, maxy - miny)
		} // boundingBox

		private const val NEW = true
	} // End of statics


	// Immutable; each operation returns a new value.
	private class Complex(private val x: Double, private val y: Double) {

		fun real(): Double
		{
			return x
		}

		fun img(): Double
		{
			return y
		}

		fun add( that: Complex ): Complex = Complex( this.x + that.x, this.y + that.y )
		fun sub( that: Complex ): Complex = Complex( this.x - that.x, this.y - that.y )
		fun mul( that: Complex ): Complex = Complex( this.x * that.x - this.y * that.y, this.x * that.y + this.y * that.x )
		/**
		 * Multiplies by the conjugate and divides by the squared modulus. A zero divisor yields
		 * NaN or infinite parts.
		 */
		fun div( that: Complex ): Complex = Complex( (this.x * that.x + this.y * that.y) / (that.x * that.x + that.y * that.y), (this.y * that.x - this.x * that.y) / (that.x * that.x + that.y * that.y) )
		fun arg(): Double = java.lang.Math.atan2( y, x )
		fun mod(): Double  = Math.sqrt( x * x + y * y )
		/**
		 * Principal root by halving the angle. atan2 keeps the angle in (-π, π], so the real part
		 * is never negative. For example, -4 has modulus 4 and angle π, giving about 2i.
		 */
		fun sqrt(): Complex = Complex( Math.sqrt( mod() ) * Math.cos( arg() / 2 ), Math.sqrt( mod() ) * Math.sin( arg() / 2 ) )

		override fun equals(other: Any?): Boolean
		{
			if( other is Complex ) return other.x == this.x && other.y == this.y
			return false
		}

		override fun hashCode(): Int
		{
			var bits = doubleToLongBits(x)
			// Mixes the bits of both parts, then folds the 64-bit result into an Int.
			bits = bits xor (doubleToLongBits(y) * 31)
			return bits.toInt() xor (bits shr 32).toInt()
		}

		override fun toString(): String
		{
			if( y >= 0 ) return  "(" + x + "+" + y + "i)"
			// A negative y already prints its own minus sign.
			return "(" + x + y + "i)"
		}

		fun isNaN(): Boolean
		{
			return x.isNaN() || y.isNaN()
		}
	} // Complex

	private class Pair(val ca: Circle, val cb: Circle) {
		var innerSoddyRadius: Double = Double.MAX_VALUE

		constructor(ca: Circle, cb: Circle, innerSoddyRadius: Double) : this(ca, cb) {
			this.innerSoddyRadius = innerSoddyRadius
		}
	}


	// Nodes are visited depth first from root, so children are laid out before their parent.
	override fun <N, Row, Column> iterator(model: TreeMapModel<N, Row, Column>, root: N): Iterable<N>
	{
		return model.depthFirstIterator(root)
	}

	// Read by breadthFirstLayout: vertical 0 centers and 3 aligns to the bottom; horizontal 0
	// centers and 2 aligns to the right. Any other value keeps the top or left edge.
	protected var verticalAlignment: Int = 0
	protected var horizontalAlignment: Int = 0

	override fun <N, Row, Column> startLayout(bounds: Rectangle2D?, model: TreeMapModel<N, Row, Column>, root: N, worker: TreeMapWorker?)
	{
	}

	// Lays out children in a local space centered on the origin. breadthFirstLayout fits them into
	// real bounds afterwards.
	override fun <N, Row, Column> depthFirstLayout(shape: Shape?, parent: N, children: Array<N>, sumSizes: Double, horizontalVanishingPoint: Int, verticalVanishingPoint: Int, accessor: TreeMapAccessor<in N>, worker: TreeMapWorker?): Boolean {
		// Leaves get the radius of a circle of their size, parents keep the size of their laid out circle
		var circles = ArrayList<Circle>()
		for (child in children) {
			val circle = Circle()
			if (accessor.hasNoChildren(child)) {
				// Makes the circle's area equal the size, so a size of 100π gives a radius of 10.
				// A negative size gives a NaN radius, which max does not clear, so that child ends
				// up with no shape.
				circle.radius = max(0.0, sqrt(accessor.getSize(child) / Math.PI))
			} else {
				val s = accessor.getShape(child)
				if (s != null) {
					if (s is Ellipse2D) {
						// A child laid out earlier already holds an ellipse, so half its width is
						// its radius.
						circle.radius = s.width / 2
					} else {
						circle.radius = max(0.0, sqrt(accessor.getSize(child) / Math.PI))
					}
				} else {
					circle.radius = max(0.0, sqrt(accessor.getSize(child) / Math.PI))
				}
			}
			circles.add(circle)
		}
		// Pack the largest circles first
		val tmp_circles = ArrayList(circles)
		// Sorting a copy orders the same Circle objects largest first, while circles keeps the
		// order of the children.
		tmp_circles.sort()
		val placed_circles = pack_A1_0(tmp_circles)
		// Copies the positions back by index, because pack_A1_0 returns new objects from the third
		// circle on. Since tmp_circles shares its objects with circles, circles[i] ends up holding
		// child i's placement.
		for ( i in placed_circles.indices ) {
			val c = placed_circles[i]
			val t = tmp_circles[i]
			t.cx = c.cx
			t.cy = c.cy
			t.radius = c.radius
		}

		// Center the packing on the origin
		var bc = boundingCircle(circles)
		for( c in circles )
		{
			c.cx = c.cx - bc.cx
			c.cy = c.cy - bc.cy
		}
		bc = boundingCircle(circles)

		if (shape == null) {
			// A NaN radius, for example from a NaN child radius, leaves the parent without a
			// shape.
			if (bc == null || java.lang.Double.isNaN(bc.radius)) {
				accessor.setShape(parent, null)
			} else {
				val b = bc.bounds2D
				accessor.setShape(parent, Ellipse2D.Double(b.x, b.y, b.width, b.height))
			}
		}
		for (i in children.indices) {
			val circle = circles[i]
			val child = children[i]

			// Children with a zero or NaN radius get no shape.
			if (java.lang.Double.isNaN(circle.radius) || circle.radius <= 0) {
				accessor.setShape(child, null)
			} else {
				val b = circle.bounds2D
				accessor.setShape(child, Ellipse2D.Double(b.x, b.y, b.width, b.height))
			}
		}

		return false
	}

	override fun <N, Row, Column> breadthFirstLayout(shape: Shape, parent: N, children: Array<N>, sumSizes: Double, horizontalVanishingPoint: Int, verticalVanishingPoint: Int, accessor: TreeMapAccessor<in N>, worker: TreeMapWorker?): Boolean
	{
		val bounds = shape.bounds2D
		// The box around the children's bounding circle is a square, so sx and sy below come out
		// equal.
		val cb = computeBoundingBox(children, accessor)
		if (cb != null) {
			// Scale the children into the largest square fitting the bounds, then align that square
			val size = Math.min(bounds.width, bounds.height)
			val sx = size / cb.width
			val sy = size / cb.height
			for (node in children) {
				// For children spanning -10 to 10 placed into 200×100 bounds at (0,0): size is
				// 100, the scale is 5, and tx starts at 50. Centering then adds 50, so x runs from
				// 50 to 150.
				var tx = -cb.minX * sx + bounds.x
				var ty = -cb.minY * sy + bounds.y

				when (horizontalAlignment) {
					0 -> tx += (bounds.width - size) / 2
					2 -> tx += bounds.width - size
				}

				when (verticalAlignment) {
					0 -> ty += (bounds.height - size) / 2
					3 -> ty += bounds.height - size
				}

				val at = AffineTransform(sx, 0.0, 0.0, sy, tx, ty)
				val s = accessor.getShape(node)
				if (s != null) {
					val b1 = s.bounds2D
					// Only the shape's bounding box is transformed, and the ellipse is rebuilt
					// from the result. Any shape therefore comes back as the ellipse inscribed in
					// its scaled bounds.
					val s2 = at.createTransformedShape(Rectangle2D.Double(b1.x, b1.y, b1.width, b1.height))!!
					val b = s2.bounds2D
					accessor.setShape(node, Ellipse2D.Double(b.x, b.y, b.width, b.height))
				} else {
					accessor.setShape(node, null)
				}
			}

		} else {
			// When no child has an ellipse, every child's shape is cleared.
			for (node in children) {
				accessor.setShape(node, null)
			}
		}
		return false
	}

	// Only children whose shape is an Ellipse2D count, each read as a circle. The result is null
	// when there are none.
	private fun <N> computeBoundingBox(children: Array<out N>, accessor: TreeMapAccessor<in N>): Rectangle2D? {
		var bounds: Rectangle2D? = null
		val circles = ArrayList<Circle>()
		for (child in children) {
			val shape = accessor.getShape(child)
			if (shape != null && shape is Ellipse2D) {
				val circle = Circle(shape.centerX, shape.centerY, shape.width / 2)
				circles.add(circle)
			}
		}
		if (circles.size > 0){
			val circle = boundingCircle(circles)
			val b = circle.bounds2D
			val rec = Rectangle2D.Double(b.x, b.y, b.width, b.height)
			bounds = rec.bounds2D
		}
		return bounds
	}

	override fun <N, Row, Column> finishLayout(bounds: Rectangle2D?,model: TreeMapModel<N, Row, Column>?, root: N)
	{
	}

	override val isRenderingLeafLabelsSupported: Boolean
		get() = true

	override val isRenderingParentLabelSupported: Boolean
		get() = true

	override val isColorParent: Boolean
		get() = false

	override val isChildContained: Boolean
		get() = true

	override val isSpaceFilling: Boolean
		get() = false

	override fun isCompatible(shape: Shape?): Boolean
	{
		// A null shape fails both checks, so it is not compatible.
		return shape is Rectangle2D || shape is Ellipse2D
	}

	override fun toString(): String
	{
		return "CirclePackging"
	}
}
