/*
 * Empty abstract base for ColorTheme, so subclasses must supply every interface member.
 */
package org.jallarex.graphics.colortheme

abstract class AbstractColorTheme : ColorTheme {

}
