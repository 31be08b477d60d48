// Stand-in for the outside library com.macrofocus.common (not served by any registry): the annotation that makes a method synchronized.
package com.macrofocus.common.annotation

/**
 * Makes the annotated method hold the lock of its instance while it runs (on the JVM this is
 * Kotlin's own [kotlin.jvm.Synchronized]).
 */
typealias Synchronized = kotlin.jvm.Synchronized
