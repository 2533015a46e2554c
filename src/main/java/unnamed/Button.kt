package unnamed

import com.fenrobex.draw.widget.WidgetType

/**
 * Adds sprite buttons, with a hover sprite and a tooltip, to interfaces.
 */
object Button {
    /**
     * The block runs before the builder is added, so the id and type are set afterwards.
     */
    fun addButton(container: WidgetContainer, block: ButtonBuilder.() -> Unit) {
        container.add(ButtonBuilder().also(block), WidgetType.BUTTON)
    }

    @WidgetDsl
    open class ButtonBuilder : WidgetBuilder() {
        /**
         * Defaults when the block sets nothing: sprite and hover sprite -1, and an empty tooltip.
         */
        private var sprite = -1
        private var hoverSprite = -1
        private var tooltip = ""

        fun getSprite(): Int = sprite
        fun getHoverSprite(): Int = hoverSprite
        fun getTooltip(): String = tooltip

        /** Each supplier is called once, right away. */
        fun sprite(supplier: () -> Int) { sprite = supplier() }
        fun hoverSprite(supplier: () -> Int) { hoverSprite = supplier() }
        fun tooltip(supplier: () -> String) { tooltip = supplier() }
    }
}
