package org.jallarex.geom.curve

import com.macrofocus.common.collection.arraycopy

object PascalsTriangle {
    /**
     * Row k keeps only C(k,0)..C(k,k/2), mirroring the rest; row 0 is [1].
     */
    private var pt = arrayOf<DoubleArray?>(DoubleArray(1).also { it[0] = 1.0 })

    /**
     * Get nCr (n, choose r), the number of combinations of size r subset of a
     * set of size n.
     *
     * @param   n   size of input set.
     * @param   r   size of subset.
     * @return   Number of combinations.
     */
    @Synchronized
    fun nCr(
            n: Int,
            r: Int
    ): Double {
        var r = r
        if (n < 0 || r < 0 || r > n) {
            return 0.0
        }
        if (n >= pt.size) {
            // Grows to n+1 rows, or doubles plus one: size 1, n=2 gives 3.
            val pt2 = if (n > 2 * pt.size) arrayOfNulls<DoubleArray?>(n + 1)
            else arrayOfNulls<DoubleArray?>(2 * pt.size + 1)
            arraycopy(pt, 0, pt2, 0, pt.size)
            val kk = pt.size
            for (k in kk..<pt2.size) {
                pt2[k] = DoubleArray(k / 2 + 1)
                pt2[k]!![0] = 1.0
                for (j in 1..<pt2[k]!!.size) {
                    var x = pt2[k - 1]!![j - 1]
                    if (j < pt2[k - 1]!!.size) {
                        x += pt2[k - 1]!![j]
                    } else {
                        // At j=k/2 the missing C(k-1,j) mirrors C(k-1,j-1): row 1 [1] gives
                        // C(2,1)=2.
                        x *= 2 // symmetric
                    }
                    pt2[k]!![j] = x
                }
            }
            pt = pt2
        }
        // nCr(5,4) reads row 5, index 1.
        if (2 * r > n) {
            r = n - r // symmetric
        }
        return pt[n]!![r]
    }
}
