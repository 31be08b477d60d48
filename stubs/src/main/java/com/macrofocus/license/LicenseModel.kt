// Stand-in for the outside library com.macrofocus.license (not served by any registry): the type a view's licence setting takes; it holds no key and makes no check.
package com.macrofocus.license

/**
 * The licence given to a view. It holds no key and makes no check.
 */
interface LicenseModel
