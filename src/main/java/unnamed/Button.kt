package unnamed

import com.fenrobex.draw.widget.WidgetType

/**
 * Adds sprite buttons, with a hover sprite and a tooltip, to interfaces.
 */
object Button {
    fun addButton(container: WidgetContainer, field: ButtonBuilder.() -> Unit) {
        container.add(ButtonBuilder().also(field), WidgetType.BUTTON)
    }

    @WidgetDsl
    open class ButtonBuilder : WidgetBuilder() {
        private var sprite = -1
        private var hoverSprite = -1
        private var tooltip = ""

        fun getSprite(): Int = sprite
        fun getHoverSprite(): Int = hoverSprite
        fun getTooltip(): String = tooltip

        /** Each supplier is called once, right away. */
        fun sprite(field: () -> Int) { sprite = field() }
        fun hoverSprite(field: () -> Int) { hoverSprite = field() }
        fun tooltip(field: () -> String) { tooltip = field() }
    }
}
