/*
 * Declares a public class that has no fields, methods or behavior.
 */
package org.jallarex.geom

public class Rectangle2DHelper {
}
