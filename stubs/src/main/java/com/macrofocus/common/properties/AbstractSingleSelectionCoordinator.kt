// Stand-in for the outside library com.macrofocus.common (not served by any registry): keeps two single selections in step.
package com.macrofocus.common.properties

import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SingleSelectionEvent
import com.macrofocus.common.selection.SingleSelectionListener

/**
 * Keeps two single selections of different element types in step: each change of one is copied
 * into the other through [a2b] or [b2a]. An empty selection is copied as empty without calling
 * the mapping. Only changes made after construction are copied, since the mappings may rely on
 * subclass state that is not yet set while this constructor runs.
 */
abstract class AbstractSingleSelectionCoordinator<A, B>(
    private val selectionA: MutableSingleSelection<A>,
    private val selectionB: MutableSingleSelection<B>,
) {
    private val guard = CopyGuard()

    init {
        selectionA.addSingleSelectionListener(object : SingleSelectionListener<A> {
            override fun selectionChanged(event: SingleSelectionEvent<A>) {
                guard.copy { selectionB.selected = selectionA.selected?.let { a2b(it) } }
            }
        })
        selectionB.addSingleSelectionListener(object : SingleSelectionListener<B> {
            override fun selectionChanged(event: SingleSelectionEvent<B>) {
                guard.copy { selectionA.selected = selectionB.selected?.let { b2a(it) } }
            }
        })
    }

    /**
     * Maps the element selected in the first selection to the second; called only with an element.
     */
    protected abstract fun a2b(a: A?): B?

    /**
     * Maps the element selected in the second selection to the first; called only with an element.
     */
    protected abstract fun b2a(b: B?): A?
}
