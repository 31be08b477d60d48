/*
 * Keeps a list of palette listeners and notifies each of them whenever the cycle setting actually
 * changes; subclasses call notifyPaletteChanged to report their own changes.
 */
package org.jallarex.palette

import com.macrofocus.common.collection.CollectionFactory

abstract class AbstractMutablePalette protected constructor() : AbstractPalette(), MutablePalette {

  private val _listeners: MutableList<PaletteListener> = CollectionFactory.copyOnWriteArrayList()

  override fun addPaletteListener(listener: PaletteListener) {
    _listeners.add(listener)
  }

  override fun removePaletteListener(listener: PaletteListener) {
    // Removes only a single equal occurrence, so a listener that was added twice stays registered
    // once.
    _listeners.lastOrNull { listener == it }?.also { _listeners.remove(it) }
  }

  fun removePaletteListeners() {
    _listeners.clear()
  }

  protected fun notifyPaletteChanged(event: PaletteEvent) {
    for (listener in _listeners) {
      listener.paletteChanged(event)
    }
  }

  override var cycle: Cycle? = super.cycle
    set(value) {
      if (field != value) {
        field = value
        notifyPaletteChanged(PaletteEvent())
      }
    }
}
