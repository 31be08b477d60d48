/*
 * Exposes a counted sequence of objects, each fetched by integer index.
 */
package org.jallarex.visual

interface VisualObjects<O> {

    fun getObjectCount(): Int

    fun getObject(index: Int): O

}
