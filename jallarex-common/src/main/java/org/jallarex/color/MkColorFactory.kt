/*
 * Offers five opaque gray-scale colors, from white to black, each built on first read and then
 * reused.
 */
package org.jallarex.color

class MkColorFactory private constructor(){

    companion object{
        /**
         * The private constructor makes this the only instance.
         */
        val instance: MkColorFactory = MkColorFactory()
    }

    val white by lazy {
        colorOf(r = 255u,g = 255u,b=255u)
    }

    val lightGray by lazy {
        colorOf(r = 192u,g = 192u,b=192u)
    }

    val gray by lazy {
        colorOf(r = 128u,g = 128u,b=128u)
    }

    val darkGray by lazy {
        colorOf(r = 64u,g = 64u,b=64u)
    }

    val black by lazy {
        colorOf(r = 0u,g = 0u,b=0u)
    }

}
