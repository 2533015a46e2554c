package unnamed

import com.fenrobex.draw.widget.components.Background

/**
 * The component kept for an id; the same object is handed out for that id every time.
 */
class InterfaceComponent {
    var id = 0
    var interfaceId = 0
    var type = 0
    var contentType = 0
    var forceType = Background.ForceType.NEW
    var opacity = 0
    var visible = true
    var width = 0
    var height = 0

    companion object {
        private val components = mutableMapOf<Int, InterfaceComponent>()

        fun forId(id: Int): InterfaceComponent = components.getOrPut(id) { InterfaceComponent() }
    }
}
