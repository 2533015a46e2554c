/*
 * Builds background panels inside widget containers and paints framed sprites for them.
 * addBackground runs a caller's block on a BackgroundBuilder and gives it the container's next id.
 * It then writes its size, visibility and force type onto the matching InterfaceComponent and
 * registers it. Finally it adds an optional title, divider and close button, placed from the
 * builder's width. createFrameSprite works on its own, painting a fill, edges and corners into a
 * pixel grid that it returns as a Tile.
 */
package com.fenrobex.draw.widget.components

import com.fenrobex.draw.widget.WidgetType
import unnamed.Button
import unnamed.Divider
import unnamed.IntGrid
import unnamed.InterfaceComponent
import unnamed.Position
import unnamed.Tile
import unnamed.TileStore
import unnamed.WidgetBuilder
import unnamed.WidgetContainer
import unnamed.WidgetDsl
import unnamed.WidgetRegistry

/**
 * Adds background components to interfaces, with an optional title text,
 * icon and close button, and draws frame sprites for them.
 */
object Background {
    /**
     * The block runs first, so every extra component reads the values it set. An empty title and
     * false icon and close flags leave only the background itself.
     */
    fun addBackground(container: WidgetContainer, block: BackgroundBuilder.() -> Unit) {
        val rectangleBuilder = BackgroundBuilder().also(block)
        // The id is set after the block runs, so any id set inside the block is replaced by the
        // container's next one.
        rectangleBuilder.setId(container.nextId())
        applyDefaults(rectangleBuilder.getId(), rectangleBuilder.getWidth(), rectangleBuilder.getHeight(), rectangleBuilder.isVisible(), rectangleBuilder.getForceType())
        container.getChildren().add(rectangleBuilder)
        rectangleBuilder.setWidgetType(WidgetType.BACKGROUND)
        // Registers the background under its own id with an empty list, replacing whatever that id
        // held before.
        WidgetRegistry.instance.getEntries()[rectangleBuilder.getId()] = WidgetRegistry.Entry(rectangleBuilder.getId(), emptyList(), WidgetType.BACKGROUND.toString())
        if (rectangleBuilder.getText().isNotEmpty()) {
            Text.addText(container) {
                text { rectangleBuilder.getText() }
                color { 0xea952a }
                font { Text.FontType.BOLD }
                position { Position(rectangleBuilder.getWidth() / 2, 10) }
            }
        }
        // The icon flag adds a divider, not an icon. It is 12 pixels narrower than the panel and
        // inset 6 on the left, so width 200 gives a 188-wide divider at (6, 30) with the
        // background's force type.
        if (rectangleBuilder.hasIcon()) {
            Divider.addDivider(container) {
                width { rectangleBuilder.getWidth() - 12 }
                position { Position(6, 30) }
                forceType { rectangleBuilder.getForceType() }
            }
        }
        if (rectangleBuilder.hasCloseButton()) {
            Button.addButton(container) {
                sprite { 2201 }
                hoverSprite { 2200 }
                tooltip { "Close" }
                // Sits 29 pixels in from the right edge. Width 200 puts it at x 171, while the
                // title above is centred at x 100.
                position { Position(rectangleBuilder.getWidth() - 29, 8) }
            }
        }

    }

    /**
     * Copies the builder's final values onto the component for this id. The same id goes into both
     * id and interfaceId, and opacity and contentType are reset to 0.
     */
    private fun applyDefaults(id: Int, width: Int, height: Int, visible: Boolean, forceType: ForceType) {
        InterfaceComponent.forId(id).let { component ->
            component.id = id
            component.interfaceId = id
            component.type = 900
            component.contentType = 0
            component.forceType = forceType
            component.opacity = 0
            component.visible = visible
            component.width = width
            component.height = height
        }

    }

    @WidgetDsl
    open class BackgroundBuilder : WidgetBuilder() {
        /**
         * Width and height default to 0 and visible to true. An empty text means no title is
         * added.
         */
        private var width: Int = 0
        private var height: Int = 0
        private var visible: Boolean = true
        private var text = ""

        fun getWidth(): Int = width
        fun setWidth(width: Int) {
            this.width = width
        }

        fun getHeight(): Int = height
        fun setHeight(height: Int) {
            this.height = height
        }

        fun isVisible(): Boolean = visible
        fun setVisible(visible: Boolean) {
            this.visible = visible
        }

        fun getText(): String = text
        fun setText(text: String) {
            this.text = text
        }

        private var closeButton = false
        fun hasCloseButton(): Boolean = closeButton
        fun setCloseButton(closeButton: Boolean) {
            this.closeButton = closeButton
        }

        private var icon = false
        fun hasIcon(): Boolean = icon
        fun setIcon(icon: Boolean) {
            this.icon = icon
        }

        private var forceType: ForceType = ForceType.NEW
        fun getForceType(): ForceType = forceType
        fun setForceType(type: ForceType) {
            this.forceType = type
        }

        /**
         * Each supplier setter calls its lambda once, straight away, and stores the result. Later
         * changes to what the lambda reads are not seen.
         */
        fun setWidthSupplier(supplier: () -> Int) { width = supplier() }
        fun setForceTypeSupplier(supplier: () -> ForceType) { forceType = supplier() }
        fun setHeightSupplier(supplier: () -> Int) { height = supplier() }
        fun setTextSupplier(supplier: () -> String) { text = supplier() }
        fun setCloseButtonSupplier(supplier: () -> Boolean) { closeButton = supplier() }
        fun setIconSupplier(supplier: () -> Boolean) { icon = supplier() }
        fun setVisibleSupplier(supplier: () -> Boolean) { visible = supplier() }


    }

    /**
     * Passed unchanged to the background's component and its divider. NEW is the builder's
     * default.
     */
    enum class ForceType{
        OSRS, NEW, NONE
    }

    /**
     * Paints in layers, each overwriting earlier ones where they overlap: the full fill, then the
     * edges, then the corners on top. The classic flag picks the tile set.
     */
    fun createFrameSprite(
        width: Int,
        height: Int,
        fixed: Boolean,
        classic: Boolean,
    ): Tile {
        val pixels = Array(height) { IntArray(width) }
        /**
         * Fill and top edge
         */
        IntGrid.tileRegion(
            pixels,
            TileStore.get(if(classic) 2199 else 2214), 0, 0,
            width,
            height
        )
        // The last two arguments act as end coordinates, as the right strip from width - 7 to
        // width shows. This strip spans x 32 to width - 32 and y 0 to 7, leaving the corner areas
        // free.
        IntGrid.tileRegion(
            pixels,
            TileStore.get(if(classic) 2195 else 2196),
            32,
            0,
            width - 32,
            7
        )

        /**
         * Left/Right
         */
        IntGrid.tileRegion(
            pixels,
            TileStore.get(if(classic) 2213 else 2198),
            0,
            32,
            7,
            height - 32
        )
        IntGrid.tileRegion(
            pixels,
            TileStore.get(if(classic) 2197 else 2198),
            width - 7,
            32,
            width,
            height - 32
        )

        /**
         * Bottom
         */
        IntGrid.tileRegion(
            pixels,
            TileStore.get(if(classic) 2211 else 2210),
            32,
            height - 7,
            width - 32,
            height
        )
        /**
         * Corners
         */
        IntGrid.blit(
            pixels,
            TileStore.get(if(classic) 2209 else 2208),
            0,
            0,
        )
        // Corners sit 32 pixels in from the far edges. For a 100 by 80 frame they land at (0,0),
        // (68,0), (0,48) and (68,48).
        IntGrid.blit(
            pixels,
            TileStore.get(if(classic) 2207 else 2206),
            width - 32,
            0,
        )
        IntGrid.blit(
            pixels,
            TileStore.get(if(classic) 2205 else 2204),
            0,
            height - 32,
        )
        IntGrid.blit(
            pixels,
            TileStore.get(if(classic) 2203 else 2202),
            width - 32,
            height - 32,
        )
        return Tile(width, height, 0, 0, IntGrid.flatten(pixels))
    }
}
