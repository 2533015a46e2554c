package unnamed;

import java.util.Arrays;

/**
 * Holds the synthesized tracks of the sounds by sound id and slot: {@link #samples} for the primary
 * tracks, {@link #otherSamples} for the secondary ones.
 * <p>
 * A sound is ten instrument slots, each a zero byte when empty or an instrument (see
 * {@link SoundInstrument#decode}, whose first byte is never zero).
 */
public class SoundStore {
    private static final int SAMPLE_RATE = 22050;
    /** Every instrument synthesizes into one static buffer, so synthesis in all stores takes turns. */
    private static final Object SYNTHESIS_LOCK = new Object();
    public final SoundSample[][] samples;
    public final SoundSample[][] otherSamples;

    public SoundStore(int size) {
        // Ten slots for each sound id, with ids from 0 to size - 1.
        samples = new SoundSample[size][10];
        otherSamples = new SoundSample[size][10];
    }

    /**
     * Decodes the sound, synthesizes each instrument for its loopEnd in ms and stores its track as
     * the primary track of the sound id at the instrument's slot.
     */
    public void decode(Buffer buffer, int id) {
        SoundInstrument[] instruments = new SoundInstrument[10];
        for (int slot = 0; slot < 10; ++slot) {
            // A zero byte marks an empty slot; otherwise it is the instrument's first byte, so
            // step back to read it again.
            if (buffer.readUnsignedByte() != 0) {
                --buffer.position;
                instruments[slot] = new SoundInstrument();
                instruments[slot].decode(buffer);
            }
        }

        for (int slot = 0; slot < 10; ++slot) {
            if (instruments[slot] != null) {
                int durationMs = instruments[slot].loopEnd;
                int[] track;
                synchronized (SYNTHESIS_LOCK) {
                    // At 22050 Hz, 100 ms gives 2205 samples.
                    int sampleCount = durationMs * SAMPLE_RATE / 1000;
                    // Copies the track out, trimmed to sampleCount, before another synthesis can
                    // overwrite the shared buffer.
                    track = Arrays.copyOf(instruments[slot].synthesize(sampleCount, durationMs), sampleCount);
                }
                new SampleStoreTask(this, new SoundSample(track), TrackType.PRIMARY, new TrackIndex(slot), id).runStore();
            }
        }
    }
}
