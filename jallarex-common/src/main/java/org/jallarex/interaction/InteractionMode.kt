/*
 * Enumerates four modes; ordinals follow declaration order, so Selection is 0 and DoNothing is 3.
 */
package org.jallarex.interaction

enum class InteractionMode {
    Selection, Filter, Toggle, DoNothing;

}
