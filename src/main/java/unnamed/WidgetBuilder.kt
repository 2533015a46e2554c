package unnamed

import com.fenrobex.draw.widget.WidgetType

/**
 * Base of the widget builders: the component id, the widget type and, for the builders that
 * place themselves, the position.
 */
@WidgetDsl
open class WidgetBuilder {
    private var id: Int = 0
    /**
     * Null until a container adds the builder.
     */
    private var widgetType: WidgetType? = null
    /**
     * Stays at 0, 0 unless position is called.
     */
    private var position = Position(0, 0)

    fun getId(): Int = id
    fun setId(id: Int) {
        this.id = id
    }

    fun getWidgetType(): WidgetType? = widgetType
    fun setWidgetType(widgetType: WidgetType) {
        this.widgetType = widgetType
    }

    fun getPosition(): Position = position
    fun position(supplier: () -> Position) { position = supplier() }
}
