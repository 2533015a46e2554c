package unnamed;

/**
 * Which sample table of a {@link SoundStore} a track is stored in.
 */
public enum TrackType {
    /**
     * PRIMARY goes to samples, SECONDARY to otherSamples.
     */
    PRIMARY, SECONDARY
}
