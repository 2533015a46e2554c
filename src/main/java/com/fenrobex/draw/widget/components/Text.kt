package com.fenrobex.draw.widget.components

import com.fenrobex.draw.widget.WidgetType
import unnamed.WidgetBuilder
import unnamed.WidgetContainer
import unnamed.WidgetDsl

/**
 * Adds text components to interfaces.
 */
object Text {
    fun addText(container: WidgetContainer, field: TextBuilder.() -> Unit) {
        container.add(TextBuilder().also(field), WidgetType.TEXT)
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
        fun text(field: () -> String) { text = field() }
        fun color(field: () -> Int) { color = field() }
        fun font(field: () -> FontType) { font = field() }
    }

    enum class FontType {
        PLAIN, BOLD
    }
}
