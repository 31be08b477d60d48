package com.zalrora

/**
 * An unary predicate.
 *
 * @param <T> the type of the objects to apply the predicate to.
 */
interface Predicate<T> {
    /**
     * Test the predicate against the given object
     *
     * @param t the object to test.
     * @return a boolean representing the outcome of the test.
     */
    fun pred(t: T): Boolean
}
