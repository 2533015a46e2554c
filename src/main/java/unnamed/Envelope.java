package unnamed;

/**
 * A curve over the length of a sound, stepped one sample at a time. Its 16-bit level moves linearly
 * from segment to segment; {@link #start} and {@link #end} are the range the caller maps
 * that level onto (for a frequency envelope, in Hz), and {@link #shape} is the waveform type of a
 * modulating envelope.
 * <p>
 * Byte layout: shape (u8, not 0), start (int32), end (int32), then the segments: a count (u8) and for
 * each a duration (u16, in 1/65536 of the whole) and the level (u16) reached at its end. The level
 * starts at the first segment's level and holds the last one's after the segments end; with no
 * segments it stays 0.
 */
public class Envelope {
    int shape;
    int start;
    int end;
    private int[] durations = new int[0];
    private int[] levels = new int[0];
    /**
     * Playback state: samples stepped so far, the current segment and where it starts, in 1/65536
     * of the whole.
     */
    private int step;
    private int segment;
    private int segmentStart;

    final void decode(Buffer buffer) {
        shape = buffer.readUnsignedByte();
        start = buffer.readInt();
        end = buffer.readInt();
        decodeSegments(buffer);
    }

    final void decodeSegments(Buffer buffer) {
        int count = buffer.readUnsignedByte();
        durations = new int[count];
        levels = new int[count];
        for (int i = 0; i < count; ++i) {
            durations[i] = buffer.readUnsignedShort();
            levels[i] = buffer.readUnsignedShort();
        }
    }

    /**
     * Call before each playback, so stepping starts again at the first segment.
     */
    final void reset() {
        step = 0;
        segment = 0;
        segmentStart = 0;
    }

    /**
     * Steps one sample along the envelope stretched over total samples and returns its level there.
     */
    final int nextValue(int total) {
        // Where this sample lies along the envelope, in 1/65536 of the whole.
        int position = (int) ((long) step++ * 65536 / total);
        // Skips every segment ending at or before this position; short or zero-length segments can
        // be skipped several in one step.
        while (segment < durations.length && position >= segmentStart + durations[segment]) {
            segmentStart += durations[segment++];
        }

        // Past the last segment the level holds; with no segments it is 0.
        if (segment == levels.length) {
            return segment == 0 ? 0 : levels[segment - 1];
        }

        int from = levels[Math.max(segment - 1, 0)];
        // The loop leaves only a segment whose duration exceeds position - segmentStart, so it
        // never divides by 0. The long product keeps a difference of up to 65535 times a position
        // of up to 65536 from overflowing. Example: levels 1000 to 3000 over 32768, at position
        // 16384, give 2000.
        return from + (int) ((long) (levels[segment] - from) * (position - segmentStart) / durations[segment]);
    }
}
