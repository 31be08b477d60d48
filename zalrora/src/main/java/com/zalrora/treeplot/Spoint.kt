/*
 * Represents a 2D point that also serves as a node in an unbalanced binary search tree keyed on x
 * and as a link in a doubly linked list in ascending-x order. Insert and Delete keep the tree and
 * the list in step with each other. FindClosest walks that list outward to find the nearest point,
 * and NNUpdate and NNDelete use it to keep each point's nearest neighbour and the reverse lists of
 * points naming it consistent. Colour stamps let the reverse and sphere-link lists be reset
 * lazily. The remaining members are vector arithmetic that returns new points, plus static helpers
 * for angles in degrees and line intersection.
 */
package com.zalrora.treeplot

import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class Spoint(val x: Double, val y: Double) {
    /**
     * Neighbours in ascending-x order; Insert and Delete keep this list matching an in-order walk
     * of the tree.
     */
    var next: Spoint?
    var prev : Spoint? = null
    private var left: Spoint? = null
    private var right: Spoint? = null
    private var parent : Spoint? = null
    var chnext: Spoint? = null
    var chprev : Spoint? = null
    private var closest: Spoint? = null
    /**
     * Points whose closest is this point, filled by NNUpdate through AddClosest.
     */
    private var imClosest: ArrayList<Spoint>? = null
    private var nnColour: Long = 0
    private var siEdges : ArrayList<Spoint>? = null
    private var siColour: Long = 0



    /**
     * chnext starts null and each chained assignment copies it down, so every link ends up null
     * and next gets its only initial value here.
     */
    init {
        chprev= chnext
        parent = chprev
        right= parent
        left= right
        prev= left
        next = prev
        imClosest=null
        siEdges=null
        nnColour=0
        siColour=0
        closest=null
    }
    //insert according to the binary search tree in the x direction.
    fun Insert(who : Spoint) : Boolean{
        // Ties on x go right, so a point with an equal x lands after the existing one in list
        // order.
        if (who.x < this.x) {
            if (this.left==null) {
                this.left=who
                who.parent =this
                // A new left leaf is this node's in-order predecessor, so it slots between
                // this.prev and this in the list.
                who.prev=this.prev
                who.next =this
                this.prev =who
                if (who.prev!=null) {
                    who.prev!!.next =who
                }
            }
            else {
                this.left!!.Insert(who)
            }
        }
        else {
            if (this.right==null) {
                this.right = who
                who.parent =this
                // A new right leaf is this node's in-order successor, so it slots between this and
                // this.next.
                who.prev =this
                who.next =this.next
                this.next =who
                if (who.next!=null) {
                    who.next!!.prev =who
                }
            }
            else {
                this.right!!.Insert(who)
            }
        }
        return(true)

    }

    //traverse the tree to find in-place of (virtual) insertion
    fun VirtualInsert(who:Spoint): Spoint {
        // Finds the node that would become the parent, using Insert's tie rule, without changing
        // anything; p starts at this, so a node is always returned.
        var p : Spoint = this
        var c : Spoint? = this

        while (c!=null) {
            p=c
            c = if (who.x< c.x) c.left
                else c.right

        }
        return (p)

    }

    //removes this point from the tree and the x-ordered list, returning the node that takes its place
    fun Delete() : Spoint? {
        var p : Spoint? =next
        if (this.left==null && this.right==null) {
            if (this.parent!=null) {

                if (this.parent!!.left==this) {
                    this.parent!!.left = null
                } else {
                    this.parent!!.right=null
                }
            }
            // A leaf leaves no replacement, so null is returned even when the point had list
            // neighbours.
            p= null
        }
        else if (this.left!=null && this.right!=null) {
            // The replacement is a list neighbour: the predecessor of a node with a left subtree
            // is that subtree's maximum, and the successor of a node with a right subtree is that
            // subtree's minimum.
            p = if (this.x<=this.y ) this.prev
            else this.next
            if (this.parent!=null) {
                if (this.parent!!.left==this) {
                    this.parent!!.left = p
                } else {
                    this.parent!!.right=p
                }
            }
            // p has at most one child, on the side away from this node; it takes p's place.
            val child = p!!.left ?: p.right
            // If p is this node's own child, p.parent is this, so the unhooking edits this.left or
            // this.right, and the copies below carry that change over.
            if (p.parent!!.left==p) {
                p.parent!!.left=child}
            else {
                p.parent!!.right=child}
            child?.parent = p.parent

            // p takes over this node's parent and both subtrees; when this node was the root, the
            // returned p is the new root.
            this.left?.parent = p
            this.right?.parent=p
            p.parent=this.parent
            p.left=this.left
            p.right=this.right


        }
        else {
            // With one child, that child moves up into this node's slot.
            p = if (this.right!=null) this.right else this.left
            if (this.parent!=null) {

                if (this.parent!!.left== this) {
                    this.parent!!.left = p } else {
                    this.parent!!.right= p }
            }
            p!!.parent=this.parent
        }
        if (this.prev!=null) {
            this.prev!!.next= this.next
        }
        if (this.next!=null) {
            this.next!!.prev=this.prev
        }
        this.left=null
        this.right=null
        this.parent=null
        this.prev =null
        // prev is already null here, so next is cleared too.
        this.next = prev
        return(p)
    }

    fun AddClosest(who:Spoint, col : Long) {
        // The colour works as a generation stamp: a different col replaces the old list rather
        // than clearing it, so entries from an earlier pass drop out.
        if (this.imClosest == null || this.nnColour != col) {
            this.imClosest = ArrayList(6)
            this.nnColour=col
        }
        this.imClosest!!.add(who)
    }

    /**
     * Appends without looking at the colour.
     */
    fun AddClosest(who:Spoint) {
        if (this.imClosest==null) {
            this.imClosest= ArrayList(6)
        }
        this.imClosest!!.add(who)
    }

    fun NNUpdate() {
       if (this.closest!=null) {
           // Removes this point from its old neighbour's reverse list first, so it is not left
           // listed under both the old and the new neighbour.
           this.closest!!.imClosest!!.remove(this)
       }
       this.closest= FindClosest()
       this.closest?.AddClosest(this)
    }
    fun NNDelete() {
        if (this.closest!=null) {
            this.closest!!.imClosest!!.remove(this)

        }
        if (this.imClosest!=null) {
            var upd : Spoint? = null
            // Each NNUpdate removes upd from this list only when FindClosest picks another point,
            // so the loop ends only if this point is already out of the x-ordered list.
            while (this.imClosest!!.size>0) {
               upd= this.imClosest!!.first()
               upd.NNUpdate()
            }
        }
        this.closest= null
        this.imClosest= null
        this.nnColour =0


    }

    fun AddSpheresLink(who:Spoint, col : Long) {
        if (this.siEdges == null || this.siColour != col) {
            this.siEdges = ArrayList(10)
            this.siColour=col
        }
        this.siEdges!!.add(who)
    }

    fun AddSpheresLink(who:Spoint) {
        if (this.siEdges==null) {
            this.siEdges= ArrayList(10)
        }
        this.siEdges!!.add(who)
    }

    //finds the closest neighbour to the current point
    fun FindClosest() : Spoint? {
        // Starts from either list neighbour, so the result is null only when the point is alone in
        // the list.
        val start= prev?:next
        if (start ==null) {
            return(null)
        }
        var prox = start
        var l = prev
        var r= next
        var bound: Double
        // Example: for this at (0,0), prev (-1,5) and next (2,0), the bound starts at 26 and then
        // drops to 4 at next; an x-gap of 4 is not below 4, so the right side stops.
        bound = this.SquareDistance(prox)
        // Sides are scanned alternately outward; a side stops once its squared x-gap reaches the
        // bound, because every later point on that side is at least that far away in x alone.
        while ((l!=null) || (r!=null)) {
            if (l!=null) {
                val distFound=this.SquareDistance(l)
                // A strict comparison keeps the earlier candidate when distances tie.
                if (distFound<bound) {
                    bound = distFound
                    prox = l
                }
                if ((this.x-l.x)*(this.x-l.x)< bound) {
                    l= l.prev
                }
                else {
                    l=null
                }
            }
            if (r!=null) {
                val distFound= this.SquareDistance(r)
                if (distFound<bound) {
                    bound = distFound
                    prox = r
                }
                if ((this.x-r.x)*(this.x-r.x)< bound) {
                    r= r.next
                }
                else {
                    r=null
                }
            }
        }
        return(prox)

    }

    //functions and class members to support other commonly used vector operations
    //for Spoint class
    fun SquareDistance(other: Spoint?) : Double {
        // The !! throws NullPointerException when other is null.
        return (((other!!.x-this.x)*(other.x-this.x))+((other.y-this.y)*(other.y-this.y)))
    }
    fun distance(other : Spoint?) : Double {
        return (sqrt(this.SquareDistance(other)))
    }
    fun add(other: Spoint) : Spoint {
        return Spoint(this.x + other.x, this.y + other.y)
    }
    fun subtract(other: Spoint?) : Spoint {
        return Spoint(this.x-other!!.x,this.y-other.y)
    }
    override fun toString() : String {
        return "$x,$y"
    }

    fun Norm() : Double {
        return sqrt((this.x*this.x)+ (this.y*this.y))
    }
    fun scale(byWhat: Double) : Spoint {
        return Spoint(byWhat*this.x,byWhat*this.y)
    }
    /**
     * Rotates 90 degrees counterclockwise in standard axes, so (1,0) becomes (0,1); normalLeft
     * turns (1,0) into (0,-1).
     */
    fun NormalRight() : Spoint{
        return Spoint(-this.y, this.x)
    }
    fun normalLeft() : Spoint{
        return Spoint(this.y,-this.x)
    }
    fun Normalize() : Spoint{
        // A zero vector gives 1/0 = Infinity, so the result is NaN in both coordinates.
        return this.scale(1.0/this.Norm())
    }
    fun Average(other: Spoint) : Spoint{
        return Spoint((this.x+other.x)/2, (this.y+other.y)/2)
    }

    fun Negate(): Spoint {
        return(Spoint(-this.x,-this.y))
    }

    companion object {

        //a series of functions and helpers for Spoint class to support computational geometry that should
        //be static (outside of the class).

        fun infiniteLineIntersection(
            base1: Spoint,
            v1: Spoint,
            base2: Spoint,
            v2: Spoint
        ): Spoint? {
            // Lines are given as a base point plus a direction vector; a vertical line crossing a
            // horizontal one is answered directly.
            if (v1.x == 0.0 && v2.y == 0.0) return (Spoint(base1.x, base2.y))
            if (v1.y == 0.0 && v2.x == 0.0) return (Spoint(base2.x, base1.y))
            // A vertical direction has no slope, so 0 is used here and the vertical case is
            // answered separately below.
            val m1 = if (v1.x != 0.0) {
                v1.y / v1.x
            } else {
                0.0
            }
            val m2 = if (v2.x != 0.0) {
                v2.y / v2.x
            } else {
                0.0
            }
            // Equal slopes mean parallel lines, including two vertical ones, so there is no single
            // intersection.
            if (m1 == m2) return null

            // y = m * x + c
            val c1 = base1.y - m1 * base1.x
            val c2 = base2.y - m2 * base2.x
            // Example: base1 (0,0), v1 (1,1), base2 (0,2), v2 (1,-1) gives m1=1, m2=-1, c1=0,
            // c2=2, ix=2/2=1, iy=1.
            val ix = (c2 - c1) / (m1 - m2)
            val iy = m1 * ix + c1
            // When one line is vertical, its x is fixed, and y comes from the other line's
            // equation.
            if (v1.x == 0.0) return (Spoint(base1.x, base1.x * m2 + c2))
            return if (v2.x == 0.0) (Spoint(base2.x, base2.x * m1 + c1)) else (Spoint(ix, iy))
        }

        fun Polar2Vect(r: Double, theta: Double): Spoint {
            var theta = theta
            // A negative angle is shifted only once, so input is expected to be above -360.
            if (theta < 0.0) theta += 360.0
            val thetaR = Deg2Rad(theta)
            // Magnitudes come from abs, and the signs are then set by quadrant, so the direction
            // depends on theta alone; 270 yields roughly (0,-r).
            var nx = abs(r * cos(thetaR))
            var ny = abs(r * sin(thetaR))
            if (theta in 90.0..270.0) {
                nx = -nx
            }
            if (theta >= 180.0) {
                ny = -ny
            }
            return (Spoint(nx, ny))
        }

        private fun Vect2Polar(vect: Spoint): Double {
            var theta = 0.0
            if (vect.x == 0.0) {
                theta = if (vect.y > 0.0) {
                    90.0
                } else {
                    if (vect.y < 0.0) {
                        270.0
                    } else {
                        0.0
                    }
                }
            } else {
                // atan only covers -90 to 90, so 180 is added when x is negative; for example,
                // (-1,-1) gives 45+180=225, and (1,-1) gives -45+360=315.
                theta = Rad2Deg(atan(vect.y / vect.x))
                if (vect.x < 0.0) theta += 180.0
                if (theta < 0.0) theta += 360.0
            }
            return (theta)
        }

        //compute the angle around b
        fun angleBetweenPoints(a: Spoint?, b: Spoint?, c: Spoint?): Double {
            val vectBA = a!!.subtract(b)
            val vectBC = c!!.subtract(b)
            // Folds the difference of the two directions into 0 to 180; for a=(1,0), b=(0,0),
            // c=(0,1) it gives 0-90=-90, then 270, then 90.
            var theta = Vect2Polar(vectBA) - Vect2Polar(vectBC)
            if (theta < 0.0) theta += 360.0
            if (theta > 180.0) theta = 360.0 - theta
            return (theta)
        }

        private fun Deg2Rad(a: Double): Double {
            return (a * Math.PI / 180.0)
        }

        private fun Rad2Deg(a: Double): Double {
            return (a * 180.0 / Math.PI)
        }
    }

}
