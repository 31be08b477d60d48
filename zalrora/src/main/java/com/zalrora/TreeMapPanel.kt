/*
 * Names a component type for tree map panels, adding no members.
 */
package com.zalrora

import org.jallarex.component.CPComponent

interface TreeMapPanel : CPComponent
