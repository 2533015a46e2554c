/*
 * Holds an immutable integer coordinate with an optional z, compared by value.
 */
package unnamed

data class Position(val x: Int, val y: Int, val z: Int = 0) {
    operator fun plus(other: Position): Position {
        return Position(x + other.x, y + other.y)
    }
}
