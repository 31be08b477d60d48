/*
 * Word directions; DefaultWord rotates Vertical words by a quarter turn.
 */
package com.zalrora.tagcloud

enum class Orientation {
    Horizontal,
    Vertical
}
