/*
 * Builds instrument bytes with DataOutputStream, whose big-endian output matches Buffer, and
 * decodes them with SoundInstrument. The synthesized samples are compared across variants. The
 * tests also cover storing tracks through DecodeTask and SampleStoreTask and the stepping of
 * Envelope.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.concurrent.Executors
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SoundTest {
    /**
     * Writes an Envelope in its byte layout; segments are given as duration and level pairs, so
     * the count is half their number.
     */
    private fun DataOutputStream.envelope(shape: Int, start: Int, end: Int, vararg segments: Int) {
        writeByte(shape)
        writeInt(start)
        writeInt(end)
        writeByte(segments.size / 2)
        segments.forEach { writeShort(it) }
    }

    /**
     * One oscillator at full volume, 400 to 480 Hz held at the middle; each optional part is added
     * when asked for.
     */
    private fun instrument(shape: Int, modulated: Set<String> = emptySet(), echoMs: Int = 0, filtered: Boolean = false): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).run {
            // A single segment of duration 0 ends at once: nextValue moves to segment 1, which is
            // past the end, and returns 0x8000 at every step.
            envelope(shape, 400, 480, 0, 0x8000)
            envelope(1, 0, 0, 0, 0x4000)
            for (part in listOf("vibrato", "tremolo", "pulse")) {
                if (part in modulated) {
                    envelope(2, 2560, 2560)
                    envelope(1, 0, 0, 0, 0x4000)
                } else {
                    // A zero byte where an envelope's shape would be leaves that modulator out.
                    writeByte(0)
                }
            }
            // Oscillator: volume 100, pitch 0 (a signed smart), delay 0; then the end of the oscillators.
            listOf(100, 64, 0, 0).forEach { writeByte(it) }
            writeByte(echoMs)
            writeByte(50)
            writeShort(100)
            writeShort(0)
            // One feedback stage at 1/32 of the sample rate, magnitude 0.875, unity gain throughout.
            writeByte(if (filtered) 0x01 else 0)
            // Every stage's start equals its end and the gains are equal, so SoundFilter.decode
            // reads no filter-envelope segments after these.
            if (filtered) listOf(256, 256, 0x800, 0xe000, 0x800, 0xe000).forEach { writeShort(it) }
        }
        return bytes.toByteArray()
    }

    /**
     * 2205 samples is 100 ms at 22050 Hz; take trims the result to sampleCount, as SoundStore does
     * with Arrays.copyOf.
     */
    private fun synthesize(bytes: ByteArray, sampleCount: Int = 2205, durationMs: Int = 100): List<Int> {
        val instrument = SoundInstrument()
        instrument.decode(Buffer(bytes))
        return instrument.synthesize(sampleCount, durationMs).take(sampleCount)
    }

    @Test
    fun decodeTaskStoresPreparedTracksBySlot() {
        val store = SoundStore(4)
        // After the two instruments, 8 zero bytes leave slots 2 to 9 empty, so all 10 slots are
        // read.
        val sound = instrument(1) + instrument(2) + ByteArray(8)
        Executors.newSingleThreadExecutor().run {
            submit(DecodeTask(store, Buffer(sound), 3)).get()
            shutdown()
        }
        for (slot in 0..1) {
            val track = store.samples[3][slot]
            assertEquals(2205, track.pcm.size)
            assertTrue(track.pcm.any { it != 0.toByte() })
        }
        assertTrue(store.samples[3].drop(2).all { it == null })

        SampleStoreTask(store, SoundSample(intArrayOf(40000, -256)), TrackType.SECONDARY, TrackIndex(5), 1).runStore()
        // 40000 >> 8 is 156, which is clamped to 127, and -256 >> 8 is -1; a SECONDARY track goes
        // into otherSamples.
        assertEquals(listOf<Byte>(127, -1), store.otherSamples[1][5].pcm.toList())
    }

    @Test
    fun envelopeStepsLinearlyBetweenLevels() {
        val envelope = Envelope()
        // The bytes are shape 1, start 0, end 0, then 2 segments: duration 0 with level 1000, and
        // duration 0x8000 with level 3000.
        envelope.decode(Buffer(byteArrayOf(1, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 3, -24, -128, 0, 11, -72)))
        val steps = List(100) { envelope.nextValue(100) }
        // Step 25 lies at 16384 of 65536, halfway through the second segment, so it gives 1000 +
        // 2000 * 16384 / 32768 = 2000. Step 50 reaches 32768, the end of that segment, and from
        // there the level holds at 3000.
        assertEquals(listOf(1000, 2000, 3000, 3000), listOf(steps[0], steps[25], steps[50], steps[99]))
        envelope.reset()
        assertEquals(1000, envelope.nextValue(100))
        // With no segments, the level is 0.
        assertEquals(0, Envelope().nextValue(100))
    }

    @Test
    fun synthesizeIsSilentUnderTenMs() {
        assertTrue(synthesize(instrument(1), 200, 9).all { it == 0 })
    }

    @Test
    fun filterChangesOutputWithinSixteenBits() {
        val filtered = synthesize(instrument(1, filtered = true))
        assertNotEquals(synthesize(instrument(1)), filtered)
        // The filtered samples all stay within the signed 16-bit range.
        assertTrue(filtered.all { it in -32768..32767 })
    }

    @Test
    fun eachModulatorChangesOutput() {
        val plain = synthesize(instrument(3))
        for (part in listOf("vibrato", "tremolo", "pulse")) {
            // Each modulator is added alone, and its name labels a failing assertion.
            assertNotEquals(plain, synthesize(instrument(3, setOf(part))), part)
        }
        assertNotEquals(plain, synthesize(instrument(3, echoMs = 5)), "echo")
    }
}
