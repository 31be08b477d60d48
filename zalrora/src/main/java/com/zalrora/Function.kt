/*
 * Maps a nullable list of nullable values to a single result.
 */
package com.zalrora

interface Function<T, U> {
    fun apply(list: List<T?>?): U
}
