/*
 * Represents an inner tree map node that groups child nodes and derives two shapes from them for
 * any pair of columns: a convex hull path and an enclosing ellipse. Children arrive through add,
 * which keeps them in insertion order, records which of them are parent nodes, and updates the
 * name index when it is still held. getCH and getMEC collect normalized points from the children,
 * recursing into parent children, and link them with computeCHGraph. They then map the result back
 * to world coordinates. Both results are cached per ordered column pair in private maps that
 * nothing in this class clears, so calls made after later add calls return the earlier shapes.
 */
package com.zalrora

import com.zalrora.treeplot.Spoint
import java.lang.ref.SoftReference
import org.jallarex.geom.Ellipse2D
import org.jallarex.geom.GeneralPath
import org.jallarex.geom.Shape

class ParentTreeMapNode<Row, Column>(
    private val name: Any,
    model: TreeMapModel<AbstractTreeMapNode<Row, Column>, Row, Column>,
    override val groupByColumn: Column?,
    childrenGroupByColumn: Column?
) : AbstractTreeMapNode<Row, Column>(model) {

    override var sumSize = 1.0

    /**
     * Falls back to the model's size column whenever no grouping column was passed, and reads the
     * settings again on each access.
     */
    override val childrenGroupByColumn: Column? = childrenGroupByColumn
        get() = field ?: model.settings.sizeColumn

    /**
     * Reads as the node's shape until a nested shape is set; the setter keeps this field and the
     * superclass value in step.
     */
    override var nestedShape: Shape? = null
        get() = field ?: shape
        set(value) {
            field = value
            super.nestedShape = value
        }

    /**
     * Throws on every read, because a grouping node stands for many rows, not one.
     */
    override val row: Row
        get() = throw IllegalStateException()

    override fun getChildCount(): Int = children?.size ?: 0

    /**
     * True only before the first add; getMECPoints and getCHPoints use it to treat a child as a
     * single point.
     */
    override fun hasNoChildren(): Boolean {
        return children == null
    }

    override val isLeaf: Boolean
        get() = false

    /**
     * Null until the first add; being a set, an equal child added twice keeps one entry in its
     * first position.
     */
    private var children: LinkedHashSet<AbstractTreeMapNode<Row, Column>>? = null
    /**
     * Parent-type children only; being a list, a repeated add appends the same child again.
     */
    private var childrenOfTypeParent: MutableList<AbstractTreeMapNode<Row, Column>>? = null
    /**
     * Held softly so the garbage collector may drop the name index; the index getter then rebuilds
     * it from children.
     */
    private var indexReference: SoftReference<MutableMap<Any?, AbstractTreeMapNode<Row, Column>>>? = null

    override fun getChildren(): Iterable<AbstractTreeMapNode<Row, Column>> {
        return children ?: emptyList()
    }

    override fun getChildrenOfTypeParent(): Iterable<AbstractTreeMapNode<Row, Column>> {
        return childrenOfTypeParent ?: emptyList()
    }

    override fun add(child: AbstractTreeMapNode<Row, Column>) {
        if (children == null) {
            children = LinkedHashSet()
        }
        // Both branches leave the child in the set once; a set's add already ignores an equal
        // element.
        if (child is LeafTreeMapNode) {
            if (!children!!.contains(child)) {
                children!!.add(child)
            }
        } else {
            children!!.add(child)
        }
        child.parent = self
        if (child is ParentTreeMapNode<Row, Column>) {
            if (childrenOfTypeParent == null) {
                childrenOfTypeParent = ArrayList()
            }
            childrenOfTypeParent!!.add(child)
            // Only an index that is still held is updated. If none exists or it was collected, the
            // next read of index rebuilds it from children, so no entry is lost. A later parent
            // child with the same nodeName replaces the earlier one.
            if (indexReference != null) {
                val index = indexReference!!.get()
                index?.put(child.nodeName, child)
            }
        }
    }

    /**
     * Returns the live cached map, so writes to it change what findChild sees until the map is
     * collected.
     */
    val index: MutableMap<Any?, AbstractTreeMapNode<Row, Column>>
        get() {
            val existing = indexReference?.get()
            if (existing != null) {
                return existing
            }
            val created = createIndex()
            indexReference = SoftReference(created)
            return created
        }

    /**
     * Requires at least one earlier add, since children!! throws while the set is null. Iteration
     * follows insertion order, so with duplicate names the last parent child wins, as in add.
     */
    fun createIndex(): MutableMap<Any?, AbstractTreeMapNode<Row, Column>> {
        val index = HashMap<Any?, AbstractTreeMapNode<Row, Column>>()
        for (child in children!!) {
            if (child is ParentTreeMapNode<Row, Column>) {
                index[child.nodeName] = child
            }
        }
        return index
    }

    /**
     * Only parent-type children are indexed, so a leaf's name returns null.
     */
    override fun findChild(name: Any?): AbstractTreeMapNode<Row, Column>? {
        return index[name]
    }

    override val nodeName: Any
        get() = name

    /**
     * Caches per ordered (x, y) pair, null results included, which is why getMEC checks
     * containsKey rather than the value.
     */
    private var mecs: MutableMap<Pair<Column, Column>, Ellipse2D?>? = null

    /**
     * Starts from hull neighbours a and c and picks the hull point b with the smallest angle
     * returned for (a, b, c). While the angle at c or at a exceeds 90 degrees, that corner is
     * replaced by b. The loop stops on an acute triangle, using the circle through a, b and c, or
     * when no angle is below 90, using a-c as the diameter.
     */
    fun getMEC(xVariable: Column, yVariable: Column): Ellipse2D? {
        if (mecs == null) mecs = HashMap()
        val pair = Pair(xVariable, yVariable)
        if (mecs!!.containsKey(pair)) {
            return mecs!![pair]
        }
        var radius = 0.0
        var center: Spoint? = null
        val points = getMECPoints(xVariable, yVariable)
        // Must run first, because the search below walks the chnext ring it builds.
        computeCHGraph(points)
        if (points.size == 1) {
            center = points[0]
        } else if (points.size > 1) {
            val listHead = points[0]
            var a = listHead
            var c = a.chnext
            var b: Spoint? = null
            // With two points, c is the other point, so the circle has a-c as its diameter.
            if (points.size == 2) {
                b = null
            } else {
                while (true) {
                    b = null
                    var bestTheta = 180.0
                    var looper = listHead
                    do {
                        if (looper !== a && looper !== c) {
                            val thetaABC = Spoint.angleBetweenPoints(a, looper, c!!)
                            if (thetaABC < bestTheta) {
                                bestTheta = thetaABC
                                b = looper
                            }
                        }
                        looper = looper.chnext!!
                    } while (looper !== listHead)
                    if (bestTheta < 90.0) { // not obtuse
                        if (Spoint.angleBetweenPoints(b!!, c!!, a) > 90.0) {
                            c = b
                        } else if (Spoint.angleBetweenPoints(c!!, a, b!!) > 90.0) {
                            a = b!!
                        } else {
                            break
                        }
                    } else {
                        b = null
                        break
                    }
                }
            }
            // Example: a (0,0) and c (2,0) give centre (1,0) and radius 1.
            if (b == null) {
                val cen = a.add(c!!.subtract(a).scale(0.5))
                center = cen
                radius = a.distance(cen)
            } else {
                // The lines through the midpoints of a-b and a-c along their normalLeft vectors
                // meet at the centre. For a (0,0), b (2,0), c (0,2) the midpoints are (1,0) and
                // (0,1), the centre is (1,1) and the radius is about 1.414.
                var ch1 = b.subtract(a).scale(0.5)
                var ch2 = c!!.subtract(a).scale(0.5)
                val n1 = ch1.normalLeft()
                val n2 = ch2.normalLeft()
                ch1 = a.add(ch1)
                ch2 = a.add(ch2)
                val inter = Spoint.infiniteLineIntersection(ch1, n1, ch2, n2)
                center = inter
                // If no intersection comes back, center stays null and null is cached.
                if (inter != null) {
                    radius = inter.distance(a)
                }
            }
        }
        val mec: Ellipse2D.Double?
        if (center != null) {
            val x1 = normalizedToWorld(center.x - radius, xVariable)!!.toDouble()
            val y1 = normalizedToWorld(center.y - radius, yVariable)!!.toDouble()
            val x2 = normalizedToWorld(center.x + radius, xVariable)!!.toDouble()
            val y2 = normalizedToWorld(center.y + radius, yVariable)!!.toDouble()
            mec = Ellipse2D.Double(x1, y1, x2 - x1, y2 - y1)
        } else {
            mec = null
        }
        mecs!![pair] = mec
        return mec
    }

    /**
     * Cached like mecs; a node with no usable points caches an empty path rather than null.
     */
    private var chs: MutableMap<Pair<Column, Column>, GeneralPath?>? = null

    fun getCH(xVariable: Column, yVariable: Column): GeneralPath? {
        if (chs == null) {
            chs = HashMap()
        }
        val pair = Pair(xVariable, yVariable)
        if (chs!!.containsKey(pair)) {
            return chs!![pair]
        }

        // getCHPoints returns every descendant leaf point rather than each subtree's hull, so this
        // hull spans all of them.
        val points = getCHPoints(xVariable, yVariable)
        computeCHGraph(points)
        var c = 0
        var current: Spoint?
        val path = GeneralPath()
        if (points.isNotEmpty()) {
            current = points[0]
            val a = current
            val startX = normalizedToWorld(a.x, xVariable)!!.toDouble()
            val startY = normalizedToWorld(a.y, yVariable)!!.toDouble()
            path.moveTo(startX, startY)
            ++c
            // Walks backwards along chprev, stopping at a missing link or on returning to the
            // start; with one point, chprev is the point itself, so only moveTo is emitted.
            while (current!!.chprev != null && current.chprev !== a) {
                current = current.chprev
                val x = normalizedToWorld(current!!.x, xVariable)!!.toDouble()
                val y = normalizedToWorld(current.y, yVariable)!!.toDouble()
                path.lineTo(x, y)
                ++c
            }
            path.closePath()
        }
        chs!![pair] = path
        return path
    }

    /**
     * Compute Convex Hull
     */
    fun computeCHGraph(points: List<Spoint>) {
        // Walks the next chain starting at points[0], whose order Spoint.Insert keeps, in two
        // stack passes; points.size only selects the small cases, so points[0] must head that
        // chain. Empty input links nothing.
        if (points.size < 1) return
        val listHead = points[0]
        // One point forms a ring with itself; two points link to each other in both directions.
        if (points.size == 1) {
            listHead.chprev = listHead
            listHead.chnext = listHead.chprev
            return
        } else if (points.size == 2) {
            listHead.chnext = listHead.next
            listHead.chprev = listHead.next
            listHead.next!!.chprev = listHead
            listHead.next!!.chnext = listHead
            return
        }

        // get the convex hull of the polygon as a linked list of points
        var stacktop: Spoint = listHead.next!!
        // The first pass keeps a stack as a chprev-linked list topped by stacktop, seeded with the
        // first two points.
        var stacksize = 2
        stacktop.chnext = null
        stacktop.chprev = listHead
        listHead.chnext = stacktop
        listHead.chprev = null
        var looper = listHead.next!!.next
        while (looper != null) {
            looper.chprev = null
            looper.chnext = looper.chprev
            var turn = 0.0
            do {
                // turn is twice the signed area of (previous, top, looper). For (0,0),(1,0),(2,1)
                // it is 1, so the top is popped; for (0,0),(1,1),(2,0) it is -2 and the top stays.
                // Popping stops when only the seed remains.
                turn = stacktop.chprev!!.x * (stacktop.y - looper.y) +
                        stacktop.x * (looper.y - stacktop.chprev!!.y) +
                        looper.x * (stacktop.chprev!!.y - stacktop.y)
                if (turn > 0.0) {
                    stacktop = stacktop.chprev!!
                    // A popped point ends with both links null, which the second pass reads as
                    // lying off the first chain.
                    stacktop.chnext!!.chprev = null
                    stacktop.chnext = null
                    stacksize--
                }
            } while (turn > 0 && stacksize > 1)

            looper.chprev = stacktop
            stacktop.chnext = looper
            stacktop = looper
            stacksize++
            looper = looper.next
        }

        // Add the point cloud points below the baseline to the convex hull
        var lp = listHead
        // Starts the second pass at the first point along next whose chnext is null.
        while (lp.chnext != null) {
            lp = lp.next!!
        }
        var stackbottom = lp
        // Linking this point back to listHead lets the second chain end at the head, so getCH can
        // walk a closed ring.
        stackbottom.chnext = listHead
        stackbottom.chprev = null
        listHead.chprev = stackbottom
        stacksize = 2

        looper = stackbottom.next
        while (looper != null) {
            // Only points left off the first chain are considered; here chnext points back toward
            // the earlier stack and a negative turn pops.
            if (looper.chnext == null) {
                var turn = 0.0
                do {
                    turn = stackbottom.chnext!!.x * (stackbottom.y - looper.y) +
                            stackbottom.x * (looper.y - stackbottom.chnext!!.y) +
                            looper.x * (stackbottom.chnext!!.y - stackbottom.y)
                    if (turn < 0.0) {
                        stackbottom = stackbottom.chnext!!
                        stackbottom.chprev!!.chnext = null
                        stackbottom.chprev = null
                        stacksize--
                    }
                } while (turn < 0 && stacksize > 1)

                looper.chnext = stackbottom
                stackbottom.chprev = looper
                stackbottom = looper
                stacksize++
            }
            looper = looper.next
        }
    }

    /**
     * A leaf child, or a parent child with no children, gives one point. Any other parent child
     * gives the left, top, bottom and right extremes of its own cached ellipse, mapped back to
     * normalized values, or nothing if that ellipse is null. A non-Number aggregate or a null
     * conversion throws.
     */
    private fun getMECPoints(xVariable: Column, yVariable: Column): MutableList<Spoint> {
        val points = ArrayList<Spoint>()
        var treeRoot: Spoint? = null
        for (child in getChildren()) {
            if (child.hasNoChildren()) {
                treeRoot = addPoint(
                    points,
                    treeRoot,
                    worldToNormalized(model.getAggregateValue(child, xVariable) as Number, xVariable)!!,
                    worldToNormalized(model.getAggregateValue(child, yVariable) as Number, yVariable)!!
                )
            } else {
                val ellipse = (child as ParentTreeMapNode<Row, Column>).getMEC(xVariable, yVariable)
                if (ellipse != null) {
                    val x1 = worldToNormalized(ellipse.bounds2D.minX, xVariable)!!
                    val xc = worldToNormalized(ellipse.centerX, xVariable)!!
                    val x2 = worldToNormalized(ellipse.bounds2D.maxX, xVariable)!!
                    val y1 = worldToNormalized(ellipse.bounds2D.minY, yVariable)!!
                    val yc = worldToNormalized(ellipse.centerY, yVariable)!!
                    val y2 = worldToNormalized(ellipse.bounds2D.maxY, yVariable)!!
                    treeRoot = addPoint(points, treeRoot, x1, yc)
                    treeRoot = addPoint(points, treeRoot, xc, y1)
                    treeRoot = addPoint(points, treeRoot, xc, y2)
                    treeRoot = addPoint(points, treeRoot, x2, yc)
                }
            }
        }
        return points
    }

    /**
     * Recurses down to leaf children and returns all their normalized points in list order.
     */
    fun getCHPoints(xVariable: Column?, yVariable: Column?): List<Spoint> {
        val points = ArrayList<Spoint>()
        var treeRoot: Spoint? = null
        for (child in getChildren()) {
            if (child.hasNoChildren()) {
                treeRoot = addPoint(
                    points,
                    treeRoot,
                    worldToNormalized(model.getAggregateValue(child, xVariable) as Number, xVariable)!!,
                    worldToNormalized(model.getAggregateValue(child, yVariable) as Number, yVariable)!!
                )
            } else {
                val list = (child as ParentTreeMapNode<Row, Column>).getCHPoints(xVariable, yVariable)
                for (spoint in list) {
                    treeRoot = addPoint(points, treeRoot, spoint.x, spoint.y)
                }
            }
        }
        return points
    }

    /**
     * Null coordinates are skipped and the root is returned unchanged. The first point becomes the
     * root; later points are added only when Insert returns true, at index 0 when their prev is
     * null, so points[0] tracks the chain start.
     */
    private fun addPoint(points: MutableList<Spoint>, treeRoot: Spoint?, xValue: Number?, yValue: Number?): Spoint? {
        var treeRoot = treeRoot
        if (xValue != null && yValue != null) {
            val point = Spoint(xValue.toDouble(), yValue.toDouble())
            if (treeRoot == null) {
                treeRoot = point
                points.add(0, point)
            } else {
                if (treeRoot.Insert(point)) {
                    if (point.prev == null) {
                        points.add(0, point)
                    } else {
                        points.add(point)
                    }
                }
            }
        }
        return treeRoot
    }

}
