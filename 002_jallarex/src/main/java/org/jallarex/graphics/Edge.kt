package org.jallarex.graphics

/**
 * Node in a singly linked list of polygon edges used in scanline filling: upper is an end
 * scanline, intersect the current x and dPerScan the x step per scanline.
 */
class Edge {
    var upper = 0
    var intersect = 0f
    var dPerScan = 0f
    var next: Edge? = null
    /**
     * Prints the whole chain from this node onward, separated by commas.
     */
    override fun toString(): String {
        val buf = StringBuilder()
        var e: Edge? = this
        while (e != null) {
            if (e !== this) {
                buf.append(", ")
            }
            buf.append("xI:")
            buf.append(e.intersect)
            buf.append(" yU:")
            buf.append(e.upper)
            e = e.next
        }
        return buf.toString()
    }
}
