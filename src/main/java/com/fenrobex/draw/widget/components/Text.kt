/*
 * Adds text widgets to a container: addText runs the block on a new TextBuilder, and then the
 * container gives it the next id and the TEXT type. Until the block's suppliers set them, the text
 * is empty, the color is 0 and the font is PLAIN.
 */
package com.fenrobex.draw.widget.components

import com.fenrobex.draw.widget.WidgetType
import unnamed.WidgetBuilder
import unnamed.WidgetContainer
import unnamed.WidgetDsl

/**
 * Adds text components to interfaces.
 */
object Text {
    fun addText(container: WidgetContainer, block: TextBuilder.() -> Unit) {
        // The block runs before add, so while it runs getId() is still 0 and getWidgetType() is
        // still null.
        container.add(TextBuilder().also(block), WidgetType.TEXT)
    }

    @WidgetDsl
    open class TextBuilder : WidgetBuilder() {
        private var text = ""
        private var color = 0
        private var font = FontType.PLAIN

        fun getText(): String = text
        fun getColor(): Int = color
        fun getFont(): FontType = font

        /** Each supplier is called once, right away. */
        fun text(supplier: () -> String) { text = supplier() }
        fun color(supplier: () -> Int) { color = supplier() }
        fun font(supplier: () -> FontType) { font = supplier() }
    }

    enum class FontType {
        PLAIN, BOLD
    }
}
