package unnamed

import com.fenrobex.draw.widget.WidgetType

/**
 * The interface being built: hands out consecutive component ids, starting at firstId, and keeps
 * the builders added to it in order.
 */
class WidgetContainer(firstId: Int) {
    private var nextId = firstId
    private val children = mutableListOf<WidgetBuilder>()

    /**
     * Each call uses up an id, so ids taken outside add leave gaps between children.
     */
    fun nextId(): Int = nextId++

    fun getChildren(): MutableList<WidgetBuilder> = children

    /** Gives the builder the next id, adds it to the children and sets its widget type. */
    fun add(builder: WidgetBuilder, widgetType: WidgetType) {
        // The builder's block has already run, so any id set inside it is overwritten here.
        builder.setId(nextId())
        children.add(builder)
        builder.setWidgetType(widgetType)
    }
}
