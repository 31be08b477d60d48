/*
 * Names how a palette wraps fractions: none, repeat or reflect.
 */
package org.jallarex.palette

enum class Cycle {
  NONE, REPEAT, REFLECT
}
