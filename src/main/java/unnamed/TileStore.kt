package unnamed

import javax.imageio.ImageIO

/**
 * Sprites by id, read once from the classpath resource sprites/<id>.png and kept.
 */
object TileStore {
    private val tiles = mutableMapOf<Int, Tile>()

    fun get(id: Int): Tile =
        tiles.getOrPut(id) {
            // Read once per id; later calls return the same Tile.
            val image = ImageIO.read(ResourceLocator.getResourceFromParts("sprites", "$id.png"))
            val argb = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
            // Fully transparent pixels become 0; all others keep their RGB and drop the alpha.
            val pixels = IntArray(argb.size) { if (argb[it] ushr 24 == 0) 0 else argb[it] and 0xffffff }
            // Sprites read here always have offsets 0, 0.
            Tile(image.width, image.height, 0, 0, pixels)
        }
}
