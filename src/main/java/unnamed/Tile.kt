package unnamed

/**
 * A sprite's pixels, row first: width * height RGB values, 0 where it is transparent.
 */
class Tile(
    private val width: Int,
    private val height: Int,
    val offsetX: Int,
    val offsetY: Int,
    val pixels: IntArray
) {
    /**
     * Pixel (x, y) is at index y * width + x.
     */
    fun width(): Int = width
    fun height(): Int = height
}
