/*
 * Reports a wheel movement at an integer position as a Double rotation.
 */
package org.jallarex.canvas

interface MouseWheelEvent {
  val x: Int
  val y: Int
  val wheelRotation: Double
}
