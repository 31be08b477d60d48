package com.zalrora.tagcloud

/**
 * A pair of doubles, the base of points and vectors. Every operation changes this tuple in place,
 * so a caller can reuse one tuple instead of allocating new ones.
 */
open class Tuple2d {
    /**
     * These are private, so subclasses read them only through getX and getY, as Vector2d.dot does.
     */
    private var x = 0.0
    private var y = 0.0

    constructor()

    constructor(x: Double, y: Double) {
        this.x = x
        this.y = y
    }

    /**
     * Copies the two values, so later changes to either tuple leave the other as it was.
     */
    constructor(tuple: Tuple2d) : this(tuple.x, tuple.y)

    fun getX(): Double {
        return x
    }

    fun setX(x: Double) {
        this.x = x
    }

    fun getY(): Double {
        return y
    }

    fun setY(y: Double) {
        this.y = y
    }

    fun set(x: Double, y: Double) {
        this.x = x
        this.y = y
    }

    fun set(tuple: Tuple2d) {
        set(tuple.x, tuple.y)
    }

    fun add(tuple: Tuple2d) {
        x += tuple.x
        y += tuple.y
    }

    /**
     * For example, (5, 5) minus (2, 3) leaves (3, 2).
     */
    fun sub(tuple: Tuple2d) {
        x -= tuple.x
        y -= tuple.y
    }

    /**
     * (2, 3) scaled by 0.5 gives (1, 1.5).
     */
    fun scale(factor: Double) {
        x *= factor
        y *= factor
    }

    /**
     * Tuples are equal when both coordinates are, whatever their class, so a point equals a vector
     * at the same coordinates.
     */
    override fun equals(other: Any?): Boolean {
        return other is Tuple2d && x == other.x && y == other.y
    }

    override fun hashCode(): Int {
        return 31 * x.hashCode() + y.hashCode()
    }

    override fun toString(): String {
        return "($x, $y)"
    }
}
