/*
 * Lists three progressive modes: Disabled, Incremental and Iterative.
 */
package com.zalrora

enum class Progressive {
    Disabled, Incremental, Iterative
}
