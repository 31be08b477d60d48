/*
 * A base class that gives each instance its own ObservableManager, created with the object.
 */
package org.jallarex.property

open class Observable<CLASS: Any> : IObservable<CLASS> {
    override val manager = ObservableManager<CLASS>()
}
