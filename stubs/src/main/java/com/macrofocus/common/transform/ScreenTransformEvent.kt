// Stand-in for the outside library com.macrofocus.common (not served by any registry): the change of a screen transform.
package com.macrofocus.common.transform

/**
 * Tells that a screen transform changed; the transform itself holds the new mapping.
 */
class ScreenTransformEvent
