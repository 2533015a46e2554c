package unnamed;

/**
 * One synthesized track: its 16-bit samples and, once prepared, the same as signed 8-bit PCM.
 */
public class SoundSample {
    public final int[] samples;
    public byte[] pcm;

    public SoundSample(int[] samples) {
        this.samples = samples;
    }

    /**
     * Turns the 16-bit samples into signed 8-bit PCM, clamping them to its range.
     */
    public void prepare() {
        pcm = new byte[samples.length];
        for (int i = 0; i < samples.length; ++i) {
            // Keeps the high byte: 40000 >> 8 is 156, which clamps to 127, and -256 gives -1.
            pcm[i] = (byte) Math.max(-128, Math.min(127, samples[i] >> 8));
        }
    }
}
