/*
 * Stores element colors in a private HashMap, where a null color means removal, and reports each
 * change through the inherited notifyColoringChanged as a SimpleColoringEvent that holds the
 * affected elements as a set, so duplicates collapse to one entry.
 */
package org.jallarex.coloring.implementation

import java.awt.Color
import org.jallarex.coloring.MutableColoring

class SimpleColoring<E> : AbstractColoring<E>(), MutableColoring<E> {
    override val coloredCount: Int
        get() = coloring.size

    override fun isColored(element: E): Boolean {
        return coloring.containsKey(element)
    }

    override fun getColor(element: E): Color? {
        return coloring[element]
    }

    override fun iterator(): MutableIterator<E> {
        return coloring.keys.iterator()
    }

    override fun clearColoring() {
        // The keys are copied first because iterating this walks the map's live key set, which
        // clear() empties; the event is sent even when nothing was colored.
        val changes: MutableSet<E> = HashSet()
        for (o in this) {
            changes.add(o)
        }
        coloring.clear()
        notifyColoringChanged(SimpleColoringEvent(changes))
    }

    override fun setColor(element: E, color: Color?) {
        // A non-null color always notifies, even if the element already had it; removing an
        // uncolored element sends nothing.
        if (color != null) {
            val changes: MutableSet<E> = HashSet()
            changes.add(element)
            coloring[element] = color
            notifyColoringChanged(SimpleColoringEvent(changes))
        } else {
            if (isColored(element)) {
                val changes: MutableSet<E> = HashSet()
                changes.add(element)
                coloring.remove(element)
                notifyColoringChanged(SimpleColoringEvent(changes))
            }
        }
    }

    override fun setColorElements(elements: Iterable<E>, color: Color?) {
        if (color != null) {
            val changes: MutableSet<E> = HashSet()
            for (element in elements) {
                changes.add(element)
                coloring[element] = color
            }
            // Empty input sends no event.
            if (changes.size > 0) {
                notifyColoringChanged(SimpleColoringEvent(changes))
            }
        } else {
            val changes: MutableSet<E> = HashSet()
            for (element in elements) {
                if (isColored(element)) {
                    changes.add(element)
                    coloring.remove(element)
                }
            }
            if (changes.size > 0) {
                notifyColoringChanged(SimpleColoringEvent(changes))
            }
        }
    }

    /**
     * Set up at construction, before any method can read it.
     */
    private val coloring = HashMap<E, Color>()
}
