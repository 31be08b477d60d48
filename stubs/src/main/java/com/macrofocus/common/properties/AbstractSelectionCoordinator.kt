// Stand-in for the outside library com.macrofocus.common (not served by any registry): keeps two multiple selections in step.
package com.macrofocus.common.properties

import com.macrofocus.common.selection.MutableSelection
import com.macrofocus.common.selection.SelectionEvent
import com.macrofocus.common.selection.SelectionListener

/**
 * Keeps two selections of different element types in step: each change of one is copied into the
 * other through [a2b] or [b2a]. Only changes made after construction are copied, since the
 * mappings may rely on subclass state that is not yet set while this constructor runs.
 */
abstract class AbstractSelectionCoordinator<A, B>(
    private val selectionA: MutableSelection<A>,
    private val selectionB: MutableSelection<B>,
) {
    private val guard = CopyGuard()

    init {
        selectionA.addSelectionListener(object : SelectionListener<A> {
            override fun selectionChanged(event: SelectionEvent<A>) {
                guard.copy { selectionB.setSelectedIterable(selectionA.map { a2b(it) }) }
            }
        })
        selectionB.addSelectionListener(object : SelectionListener<B> {
            override fun selectionChanged(event: SelectionEvent<B>) {
                guard.copy { selectionA.setSelectedIterable(selectionB.map { b2a(it) }) }
            }
        })
    }

    /**
     * Maps an element of the first selection to the second.
     */
    protected abstract fun a2b(a: A): B

    /**
     * Maps an element of the second selection to the first.
     */
    protected abstract fun b2a(b: B): A
}
