/*
 * Checks the IntGrid drawing helpers, ResourceLocator and Position arithmetic. The grids are
 * arrays of rows.
 */
package unnamed

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class DrawRulesTest {
    /**
     * Arrays compare by identity, so each row is converted to a List before assertEquals.
     */
    private fun grid(rows: Array<IntArray>) = rows.map { it.toList() }

    @Test
    fun toMatrixSplitsIntoFullRows() {
        assertEquals(listOf(listOf(1, 2, 3), listOf(4, 5, 6)), grid(IntGrid.toMatrix(intArrayOf(1, 2, 3, 4, 5, 6), 3)))
        // With 7 values and width 3, the leftover partial row throws.
        assertThrows<ArrayIndexOutOfBoundsException> { IntGrid.toMatrix(IntArray(7), 3) }
    }

    @Test
    fun blitMaskedSkipsZeroOnlyWhenMasked() {
        val tile = Tile(2, 1, 0, 0, intArrayOf(0, 7))
        val masked = Array(1) { intArrayOf(9, 9, 9) }
        IntGrid.blitMasked(masked, tile, 1, 0, true)
        val plain = Array(1) { intArrayOf(9, 9, 9) }
        IntGrid.blitMasked(plain, tile, 1, 0, false)
        // When masked, the tile's 0 pixel leaves the 9 below it in place; when not masked, the 0
        // is written over it.
        assertEquals(listOf(listOf(9, 9, 7), listOf(9, 0, 7)), grid(masked) + grid(plain))
    }

    @Test
    fun tileRegionRepeatsFromItsStart() {
        val pixels = Array(2) { IntArray(6) }
        IntGrid.tileRegion(pixels, Tile(2, 1, 0, 0, intArrayOf(1, 2)), 1, 1, 6, 2)
        // The tile restarts at the region's left edge, so column 1 gets the tile's first pixel and
        // the pattern alternates 1, 2 from there.
        assertEquals(listOf(listOf(0, 0, 0, 0, 0, 0), listOf(0, 1, 2, 1, 2, 1)), grid(pixels))
    }

    @Test
    fun fillRectAndFlattenKeepRowOrder() {
        val pixels = Array(2) { IntArray(3) }
        IntGrid.fillRect(pixels, 5, 1, 0, 3, 1)
        // flatten lists row 0 and then row 1.
        assertArrayEquals(intArrayOf(0, 5, 5, 0, 0, 0), IntGrid.flatten(pixels))
    }

    @Test
    fun percentOfTruncates() {
        // 10 * 33 / 100 = 3.3 becomes 3 and -3.3 becomes -3, so the result is rounded toward zero,
        // not down.
        assertEquals(listOf(3, -3, 29), listOf(IntGrid.percentOf(10, 33), IntGrid.percentOf(-10, 33), IntGrid.percentOf(100, 29)))
    }

    @Test
    fun resourceLocatorFindsByPartsAndFailsOnMissing() {
        assertTrue(ResourceLocator.getResourceFromParts("sprites", "2199.png").path.endsWith("sprites/2199.png"))
        // A missing resource throws NullPointerException instead of returning null.
        assertThrows<NullPointerException> { ResourceLocator.getResourceFromParts("sprites", "missing.png") }
    }

    @Test
    fun positionPlusDropsZ() {
        // x and y are summed to (4, 6), while z becomes 0 rather than 3 + 5.
        assertEquals(Position(4, 6, 0), Position(1, 2, 3) + Position(3, 4, 5))
    }
}
