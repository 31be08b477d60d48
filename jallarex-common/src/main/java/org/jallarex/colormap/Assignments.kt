/*
 * Names the two assignment modes a color map can take.
 */
package org.jallarex.colormap

enum class Assignments {
    STATIC, DYNAMIC
}
