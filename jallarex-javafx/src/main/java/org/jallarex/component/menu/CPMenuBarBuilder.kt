/*
 * Declares a builder that takes menus through addMenu and yields a nullable CPMenuBar from build.
 */
package org.jallarex.component.menu

interface CPMenuBarBuilder {
    fun build(): CPMenuBar?
    fun addMenu(menu: CPMenu?): CPMenuBarBuilder?
}
