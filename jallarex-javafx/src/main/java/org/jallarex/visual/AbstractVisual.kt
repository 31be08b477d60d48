/*
 * Abstract base for Visual, with both type parameters non-null and no members of its own.
 */
package org.jallarex.visual

abstract class AbstractVisual<O: Any, C: Any> : Visual<O, C>
