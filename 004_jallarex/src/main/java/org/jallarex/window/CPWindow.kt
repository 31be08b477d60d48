package org.jallarex.window

import org.jallarex.component.CPComponent

class CPWindow {

    var content: CPComponent?
        get() = TODO("Not yet implemented")
        set(value) {}

    var menuBar: CPComponent?
        get() = TODO("Not yet implemented")
        set(value) {}
}
