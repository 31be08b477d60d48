/*
 * Holds an edge record linked through next; toString walks the chain from this edge to its end,
 * printing each intersect and upper value.
 */
package org.jallarex.graphics

class Edge {

    var upper:Int = 0
    var intersect:Float = 0f
    var dPerScan:Float = 0f
    var next: Edge? = null

    override fun toString(): String {
        val buf = StringBuilder()
        var e: Edge? = this
        while (e != null) {
            if (e !== this) buf.append(", ")
            buf.append("xI:").append(e.intersect)
            buf.append(" yU:").append(e.upper)
            e = e.next
        }
        return buf.toString()
    }
}
