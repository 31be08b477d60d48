/*
 * Marks a class that exposes an ObservableManager, which the observable and registerListener
 * extensions work through.
 */
package org.jallarex.property

interface IObservable<CLASS : Any> {
    val manager: ObservableManager<CLASS>
}
