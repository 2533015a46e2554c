package unnamed

/**
 * Marks the widget builders, so a nested builder block cannot reach the builder around it
 * without naming it.
 */
@DslMarker
annotation class WidgetDsl
