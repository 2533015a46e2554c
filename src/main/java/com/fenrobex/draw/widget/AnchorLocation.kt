/*
 * Enumerates ten anchor positions a widget can use, including movable and static.
 */
package com.fenrobex.draw.widget

enum class AnchorLocation {
    MOVABLE, STATIC, TOP_LEFT, TOP_CENTER, TOP_RIGHT, TOP_RIGHT_MINIMAP, BOTTOM_LEFT, BOTTOM_RIGHT, ABOVE_CHATBOX_RIGHT, ABOVE_CHATBOX_LEFT
}
