package unnamed;

/**
 * A filter of second-order stages, moved from a start to an end setting by the filter envelope.
 * Direction 0 is feed-forward (zeros), direction 1 feedback (poles); {@link #stageCounts} holds how
 * many stages each direction has. A stage with frequency f (in 1/65536 of the sample rate) and
 * magnitude r (in 1/65536, so below 1, which keeps the poles inside the unit circle and the filter
 * stable) is the polynomial 1 - 2r cos(2 pi f) z^-1 + r^2 z^-2; a direction's taps are those of the
 * product of its stages after the leading 1, and the feed-forward ones are scaled by the gain.
 * <p>
 * Byte layout: the stage counts (u8: feed-forward in the high four bits, feedback in the low four;
 * 0 is no filter and nothing follows); start gain and end gain (u16 each, 256 is unity); for each
 * feed-forward stage, then each feedback stage: start frequency, start magnitude, end frequency and
 * end magnitude (u16 each); then, only when some end setting differs from its start, the segments of
 * the filter envelope (as in {@link Envelope}), whose level moves the filter from start to end.
 */
public class SoundFilter {
    /** The gain applied to the input sample, 16.16 fixed point. */
    static int gain;
    /** The taps of each direction, 16.16 fixed point. */
    static int[][] coefficients = new int[2][30];
    int[] stageCounts = new int[2];
    private final int[] gains = new int[2];
    private final int[][][] settings = new int[2][][];

    final void decode(Buffer buffer, Envelope envelope) {
        int stages = buffer.readUnsignedByte();
        stageCounts[0] = stages >> 4;
        // Each count is at most 15, so a direction has at most 30 taps, the width of coefficients.
        stageCounts[1] = stages & 15;
        // Both counts are set before returning, so an empty filter reads as zero stages in both
        // directions.
        if (stages == 0) {
            return;
        }

        gains[0] = buffer.readUnsignedShort();
        gains[1] = buffer.readUnsignedShort();
        // Any setting that differs from its end means filter envelope segments follow in the data.
        boolean moves = gains[0] != gains[1];
        for (int direction = 0; direction < 2; ++direction) {
            settings[direction] = new int[stageCounts[direction]][4];
            for (int[] stage : settings[direction]) {
                for (int i = 0; i < 4; ++i) {
                    stage[i] = buffer.readUnsignedShort();
                }
                moves |= stage[0] != stage[2] || stage[1] != stage[3];
            }
        }

        if (moves) {
            // Only segments: the filter envelope has no shape or range of its own here.
            envelope.decodeSegments(buffer);
        }
    }

    /**
     * Fills the taps of the direction for t, from 0 at the start setting to 1 at the end one, sets
     * the gain when the direction is 0, and returns how many taps it filled.
     */
    final int computeOrder(int direction, float t) {
        double scale = 1.0D;
        if (direction == 0) {
            // Gain 256 is unity; for example gains 256 and 512 at t 0.5 give scale 1.5, so gain is
            // 98304.
            scale = (gains[0] + (gains[1] - gains[0]) * t) / 256.0D;
            gain = (int) (scale * 65536.0D);
        }

        double[] polynomial = {1.0D};
        // Needs a decode whose stage byte was not 0; until then the settings for a direction are
        // unset.
        for (int[] stage : settings[direction]) {
            double angle = 2.0D * Math.PI * (stage[0] + (stage[2] - stage[0]) * t) / 65536.0D;
            double magnitude = (stage[1] + (stage[3] - stage[1]) * t) / 65536.0D;
            double[] product = new double[polynomial.length + 2];
            for (int k = 0; k < polynomial.length; ++k) {
                product[k] += polynomial[k];
                // Multiplies by one stage, 1 - 2r cos(angle) z^-1 + r^2 z^-2, shifting each term
                // one and two places.
                product[k + 1] -= polynomial[k] * 2.0D * magnitude * Math.cos(angle);
                product[k + 2] += polynomial[k] * magnitude * magnitude;
            }
            polynomial = product;
        }

        // Skips the leading 1: tap k - 1 holds the coefficient of z^-k.
        for (int k = 1; k < polynomial.length; ++k) {
            coefficients[direction][k - 1] = (int) (polynomial[k] * scale * 65536.0D);
        }
        // Two taps per stage, so three stages fill six.
        return polynomial.length - 1;
    }
}
