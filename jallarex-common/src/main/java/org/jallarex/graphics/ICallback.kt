/*
 * Declares a single-method callback that receives one value of type T.
 */
package org.jallarex.graphics

interface ICallback<T> {
  fun callingBack(t: T)
}
