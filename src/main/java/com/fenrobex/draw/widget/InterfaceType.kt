/*
 * Enumerates four interface kinds: main screen, tab, chatbox and full screen.
 */
package com.fenrobex.draw.widget

enum class InterfaceType {
    MAIN_SCREEN, TAB, CHATBOX, FULL_SCREEN
}
