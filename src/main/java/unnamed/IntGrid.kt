package unnamed

object IntGrid {
    fun percentOf(
        value: Int,
        percent: Int
    ): Int {
        // Result is truncated toward zero, e.g. 33 percent of 10 gives 3.3, which becomes 3.
        return (percent.toLong() * value / 100).toInt()
    }

    /**
     * @param values Width * height list of integers.
     * @param width Width of final grid.
     */
    fun toMatrix(
        values: IntArray,
        width: Int
    ): Array<IntArray> {
        // Row count uses integer division, so trailing values beyond a full row are dropped from
        // the size; with 7 values and width 3 the matrix has 2 rows and index 6 then throws.
        val matrix = Array(values.size / width) { IntArray(width) }
        for (i in values.indices) matrix[i / width][i % width] = values[i]
        return matrix
    }

    /**
     * Fills a specified region in a grid
     * @param grid The grid to modify
     * @param interior The value to fill the interior with
     * @param startX Starting X position
     * @param startY Starting Y position
     * @param endX Ending X position (exclusive)
     * @param endY Ending Y position (exclusive)
     */
    fun fillRect(
        grid: Array<IntArray>,
        interior: Int,
        startX: Int,
        startY: Int,
        endX: Int,
        endY: Int
    ) {
        for (y in startY until endY) {
            for (x in startX until endX) {
                grid[y][x] = interior
            }
        }
    }

    /**
     * Draws the tile on the following region starting at "x" and "y"
     * @param grid The grid to modify
     * @param t The tile
     * @param x X position to draw the tile
     * @param y Y position to draw the tile
     */
    fun blit(
        grid: Array<IntArray>,
        t: Tile,
        x: Int,
        y: Int
    ) {
        val tileAsMatrix = toMatrix(
            t.pixels,
            t.width()
        )
        for (row in y until y + t.height()) {
            for (col in x until x + t.width()) {
                // No bounds clipping: the tile must lie fully inside the grid or indexing throws.
                grid[row][col] = tileAsMatrix[row - y][col - x]
            }
        }
    }

    /**
     * Draws the tile on the following region starting at "x" and "y", but if "masked" is set, integers equal to "0" are ignored.
     * This is used for transparent tiles, so it checks that a pixel must be transparent (0) to avoid pasting it.
     * @param grid The grid to modify
     * @param t The tile
     * @param x X position to draw the tile
     * @param y Y position to draw the tile
     * @param masked Whether zero values of the tile are skipped
     */
    fun blitMasked(
        grid: Array<IntArray>,
        t: Tile,
        x: Int,
        y: Int,
        masked: Boolean
    ) {
        val tileAsMatrix = toMatrix(
            t.pixels,
            t.width()
        )
        for (row in y until y + t.height()) {
            for (col in x until x + t.width()) {
                // With masked false every pixel is copied, matching blit.
                if (!masked || tileAsMatrix[row - y][col - x] != 0) {
                    grid[row][col] = tileAsMatrix[row - y][col - x]
                }
            }
        }
    }

    /**
     * Fills an region using a specified tile in a grid
     * @param grid The grid to modify
     * @param t The tile
     * @param startX Starting X position
     * @param startY Starting Y position
     * @param endX Ending X position (exclusive)
     * @param endY Ending Y position (exclusive)
     */
    fun tileRegion(
        grid: Array<IntArray>,
        t: Tile,
        startX: Int,
        startY: Int,
        endX: Int,
        endY: Int
    ) {
        val tileAsMatrix = toMatrix(
            t.pixels,
            t.width()
        )
        for (y in startY until endY) {
            for (x in startX until endX) {
                // Modulo repeats the tile from the region's start, e.g. a 4-wide tile at startX 2
                // puts tile column 0 at x 2, 6, 10.
                grid[y][x] = tileAsMatrix[(y - startY) % t.height()][(x - startX) % t.width()]
            }
        }
    }

    /** Converts a grid to an integer array */
    fun flatten(grid: Array<IntArray>): IntArray {
        // Assumes a non-empty, rectangular grid; every row is sized by row 0.
        val flat = IntArray(grid.size * grid[0].size)
        for (y in grid.indices) {
            for (x in grid[y].indices) {
                flat[y * grid[0].size + x] = grid[y][x]
            }
        }
        return flat
    }
}
