package unnamed

/**
 * Keeps an entry for each registered widget, by component id.
 */
class WidgetRegistry {
    data class Entry(val id: Int, val children: List<Int>, val type: String)

    private val entries = mutableMapOf<Int, Entry>()

    fun getEntries(): MutableMap<Int, Entry> = entries

    companion object {
        /**
         * One registry shared by the whole process.
         */
        val instance = WidgetRegistry()
    }
}
