/*
 * Checks what Background adds to a container and the pixels of the frame sprite it draws.
 * InterfaceComponent and WidgetRegistry hold one map each for the whole process. The two widget
 * tests start their containers at different ids, so their entries do not collide there.
 */
package com.fenrobex.draw.widget.components

import com.fenrobex.draw.widget.WidgetType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import unnamed.Button
import unnamed.Divider
import unnamed.InterfaceComponent
import unnamed.Position
import unnamed.WidgetContainer
import unnamed.WidgetRegistry

class BackgroundTest {
    @Test
    fun addBackgroundAddsTitleDividerAndCloseButton() {
        val container = WidgetContainer(500)
        Background.addBackground(container) {
            setWidth(200)
            setHeight(150)
            setText("Bank")
            setIcon(true)
            setCloseButton(true)
            setForceType(Background.ForceType.OSRS)
        }

        // Destructuring needs at least four children, which appear in the order they were added:
        // the background, then the title, the divider and the close button.
        val (background, title, divider, button) = container.getChildren()
        assertEquals(listOf(500, 501, 502, 503), container.getChildren().map { it.getId() })
        assertEquals(WidgetType.BACKGROUND, background.getWidgetType())
        val component = InterfaceComponent.forId(500)
        // The background's own component is looked up by the background's id and carries the size
        // and visibility passed to the block.
        assertEquals(listOf(900, 200, 150, true), listOf(component.type, component.width, component.height, component.visible))
        assertEquals(Background.ForceType.OSRS, component.forceType)
        assertEquals(WidgetRegistry.Entry(500, emptyList(), "BACKGROUND"), WidgetRegistry.instance.getEntries()[500])

        // A successful cast smart-casts the variable for the rest of the test; a builder of
        // another class fails with ClassCastException.
        title as Text.TextBuilder
        // The title's x of 100 is half the 200 width.
        assertEquals(listOf(WidgetType.TEXT, "Bank", 0xea952a, Text.FontType.BOLD, Position(100, 10)),
            listOf(title.getWidgetType(), title.getText(), title.getColor(), title.getFont(), title.getPosition()))
        divider as Divider.DividerBuilder
        // The divider is 188 wide at x 6, which leaves 6 columns on each side of the 200 width,
        // and it takes the background's OSRS forceType.
        assertEquals(listOf(WidgetType.DIVIDER, 188, Position(6, 30), Background.ForceType.OSRS),
            listOf(divider.getWidgetType(), divider.getWidth(), divider.getPosition(), divider.getForceType()))
        button as Button.ButtonBuilder
        assertEquals(listOf(WidgetType.BUTTON, 2201, 2200, "Close", Position(171, 8)),
            listOf(button.getWidgetType(), button.getSprite(), button.getHoverSprite(), button.getTooltip(), button.getPosition()))
    }

    @Test
    fun plainBackgroundAddsOnlyItself() {
        val container = WidgetContainer(600)
        // When the title, icon and close button are not set, nothing is added besides the
        // background.
        Background.addBackground(container) { setWidth(50) }
        assertEquals(listOf(WidgetType.BACKGROUND), container.getChildren().map { it.getWidgetType() })
    }

    @Test
    fun frameSpriteDrawsCornerAndRepeatedEdge() {
        // The test resources put a blue top-left corner, a green bottom-left corner and a top edge
        // whose first column is red in place of the blank placeholders.
        val frame = Background.createFrameSprite(200, 150, false, true)
        // The sprite is one row-major array, so pixel(x, y) is pixels[y * 200 + x].
        assertEquals(listOf(200, 150, 200 * 150), listOf(frame.width(), frame.height(), frame.pixels.size))
        val pixel = { x: Int, y: Int -> frame.pixels[y * 200 + x] }
        // Both (0, 0) and (31, 31) are blue, so the corner covers at least the first 32 by 32
        // pixels.
        assertEquals(listOf(0x0000ff, 0x0000ff), listOf(pixel(0, 0), pixel(31, 31)))
        // Red at columns 32 and 64 shows the top edge repeating every 32 columns after the corner;
        // (100, 7) stays transparent.
        assertEquals(listOf(0xff0000, 0x00ff00, 0xff0000, 0), listOf(pixel(32, 6), pixel(33, 0), pixel(64, 0), pixel(100, 7)))
        // The bottom-left pixel comes from the green corner, while (199, 149) stays 0.
        assertEquals(listOf(0x00ff00, 0), listOf(pixel(0, 149), pixel(199, 149)))
    }
}
