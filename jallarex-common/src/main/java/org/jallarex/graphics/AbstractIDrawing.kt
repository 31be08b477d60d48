/*
 * Base for drawings that stay active and keep a listener list; subclasses call
 * notifyIDrawingChanged after a change so each registered listener receives iDrawingChanged.
 */
package org.jallarex.graphics

import com.macrofocus.common.collection.CollectionFactory

abstract class AbstractIDrawing : IDrawing {

  override val isActive: Boolean = true

  override fun addIDrawingListener(listener: IDrawingListener) {
    listeners.add(listener)
  }

  override fun removeIDrawingListener(listener: IDrawingListener) {
    listeners.remove(listener)
  }

  protected fun notifyIDrawingChanged() {
    listeners.forEach { it.iDrawingChanged() }
  }

  private val listeners = CollectionFactory.copyOnWriteArrayList<IDrawingListener>()

}
