/*
 * Lets every component expose a composable function that renders it.
 */
package org.jallarex.component

import androidx.compose.runtime.Composable

interface CPComponent {
    val nativeComponent: @Composable (() -> Unit)
}
