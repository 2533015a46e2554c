/*
 * Loads definitions from config files written into a temporary folder. Before each test, the
 * static Archives.configs is replaced with an archive over that folder, and config() writes each
 * file as <group>/<id>.dat. Groups 4 and 16 are the OVERLAY and VARPLAYER groups. The tests also
 * check the Buffer smart readers and NodeCache eviction.
 */
package unnamed

import java.io.File
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class DefinitionTest {
    @TempDir
    lateinit var folder: Path

    @BeforeEach
    fun pointArchiveAtFolder() {
        Archives.configs = Archives(folder)
    }

    /**
     * The bytes are passed as Ints so that 0x80 to 0xff can be written; toByte() wraps them to
     * negative bytes.
     */
    private fun config(group: Int, id: Int, vararg bytes: Int) {
        File(folder.toFile(), "$group").mkdirs()
        File(folder.toFile(), "$group/$id.dat").writeBytes(ByteArray(bytes.size) { bytes[it].toByte() })
    }

    @Test
    fun overlayLoadsOpcodesAndHsl() {
        // Red as a four-byte big smart, texture 5, underlay shown, blue as a two-byte big smart.
        config(4, 10, 1, 0x80, 0xff, 0, 0, 2, 5, 5, 7, 0, 0xff, 0)
        // The four-byte form reads 0x80ff0000, and clearing the top bit gives 0xff0000; the
        // two-byte form reads 0x00ff, which is 0x0000ff.
        val overlay = FloorOverlayDefinition.load(10)
        assertEquals(listOf(10, 0xff0000, 5, false, 0x0000ff),
            listOf(overlay.id, overlay.primaryRgb, overlay.texture, overlay.hideUnderlay, overlay.secondaryRgb))
        assertEquals(listOf(0, 255, 127, 170, 255, 127), listOf(overlay.hue, overlay.saturation, overlay.lightness,
            overlay.secondaryHue, overlay.secondarySaturation, overlay.secondaryLightness))
        // The second load returns the cached object instead of rereading the file.
        assertSame(overlay, FloorOverlayDefinition.load(10))

        val missing = FloorOverlayDefinition.load(11)
        // With no file for id 11, every field keeps its default.
        assertEquals(listOf(11, 0, -1, true, -1), listOf(missing.id, missing.primaryRgb, missing.texture, missing.hideUnderlay, missing.secondaryRgb))
    }

    @Test
    fun varpLoadsTypeAndClearRereads() {
        // Opcode 5 is followed by the two bytes 0 and 3, read here as type 3, and the final 0 ends
        // the data.
        config(16, 20, 5, 0, 3, 0)
        assertEquals(3, VarpDefinition.load(20).type)
        assertEquals(0, VarpDefinition.load(21).type)
        config(16, 20, 5, 0, 7, 0)
        // The file now holds 7, but the cached definition still answers 3 until clear() empties
        // the cache.
        assertEquals(3, VarpDefinition.load(20).type)
        VarpDefinition.clear()
        assertEquals(7, VarpDefinition.load(20).type)
    }

    @Test
    fun bufferSmartsAtTheirBoundaries() {
        val buffer = Buffer(byteArrayOf(0x7f, -0x80, -0x80, 0, 0x7f, -0x80, 0, 0x7f, -1, -0x80, 0, -0x80, 0))
        // 0x7f is below 128 and reads as one byte, 127; 0x8080 reads as 32896 - 32768 = 128.
        assertEquals(listOf(127, 128), listOf(buffer.readSmart(), buffer.readSmart()))
        // 0 gives 0 - 64 = -64, 0x7f gives 127 - 64 = 63, and 0x8000 gives 32768 - 49152 = -16384.
        assertEquals(listOf(-64, 63, -16384), listOf(buffer.readSmartSigned(), buffer.readSmartSigned(), buffer.readSmartSigned()))
        // 0x7fff has the top bit clear and reads as two bytes, 32767; 0x80008000 with the top bit
        // cleared is 0x8000 = 32768.
        assertEquals(listOf(32767, 32768), listOf(buffer.readBigSmart(), buffer.readBigSmart()))
    }

    @Test
    fun nodeCacheEvictsLeastRecentlyUsed() {
        val cache = NodeCache(2)
        val (a, b, c) = List(3) { VarpDefinition() }
        cache.put(a, 1)
        cache.put(b, 2)
        // Reading id 1 makes it the most recently used entry, so adding c to the full cache evicts
        // id 2 instead.
        cache.get(1)
        cache.put(c, 3)
        assertEquals(listOf(a, null, c), listOf(cache.get(1), cache.get(2), cache.get(3)))
    }
}
