/*
 * Wraps a JavaFX Node so it can be used as a CPComponent.
 */
package org.jallarex.component

import javafx.scene.Node

class JavaFXComponent(override val nativeComponent: Node):CPComponent
