/*
 * Extension helpers on IObservable. observable(value) provides a delegate backed by the object's
 * manager, and registerListener forwards typed registration to that manager.
 */
@file:JvmName("ObservableManagerKt")

package org.jallarex.property

import kotlin.reflect.KProperty1

inline fun <CLASS : Any, PROP> IObservable<CLASS>.observable(value: PROP): DelegateProvider<CLASS, PROP> =
    ObservableValue<CLASS, PROP>(manager, value) { it as PROP }

inline fun <CLASS : Any, reified PROP> IObservable<CLASS>.registerListener(property: KProperty1<CLASS, PROP?>, noinline consumer: (PROP?, PROP?) -> Unit) {
    manager.registerListener(property, consumer)
}
