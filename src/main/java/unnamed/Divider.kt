/*
 * Adds horizontal divider widgets: the block configures a new DividerBuilder before the container
 * assigns its id and the DIVIDER type. The width defaults to 0 and forceType to NEW until the
 * block's suppliers change them.
 */
package unnamed

import com.fenrobex.draw.widget.WidgetType
import com.fenrobex.draw.widget.components.Background

/**
 * Adds horizontal divider components to interfaces.
 */
object Divider {
    fun addDivider(container: WidgetContainer, block: DividerBuilder.() -> Unit) {
        container.add(DividerBuilder().also(block), WidgetType.DIVIDER)
    }

    @WidgetDsl
    open class DividerBuilder : WidgetBuilder() {
        private var width = 0
        private var forceType = Background.ForceType.NEW

        fun getWidth(): Int = width
        fun getForceType(): Background.ForceType = forceType

        /** Each supplier is called once, right away. */
        fun width(supplier: () -> Int) { width = supplier() }
        fun forceType(supplier: () -> Background.ForceType) { forceType = supplier() }
    }
}
