package com.fenrobex.draw.widget

/**
 * The kind of component a widget builder adds to an interface.
 */
enum class WidgetType {
    /**
     * The container sets one of these on each builder as it adds it.
     */
    BACKGROUND, TEXT, DIVIDER, BUTTON
}
