package unnamed;

import java.util.concurrent.Callable;

/**
 * Prepares a decoded sample and places it into the primary or secondary sample table of the store.
 */
public class SampleStoreTask implements Callable {

    private final SoundSample sample;
    private final TrackType trackType;
    private final TrackIndex key;
    private final int index;
    private final SoundStore store;

    /**
     * Constructs a new instance of a {@link SampleStoreTask}.
     *
     * @param store The sound store that holds the sounds.
     * @param sample The parsed sound sample.
     * @param trackType The track type to where the sound is being stored.
     * @param key The key to store the sound at.
     * @param index The sound index to which the sound is being stored at.
     */
    public SampleStoreTask(SoundStore store, SoundSample sample, TrackType trackType, TrackIndex key, int index) {
        this.store = store;
        this.sample = sample;
        this.trackType = trackType;
        this.key = key;
        this.index = index;
    }

    /**
     * Prepares, and stores the sound at the correct index and key location.
     */
    public Void runStore() {
        sample.prepare();
        SoundSample[][] samples;
        // Any track type other than PRIMARY goes to the secondary table.
        if (trackType == TrackType.PRIMARY) {
            samples = store.samples;
        } else {
            samples = store.otherSamples;
        }
        // The index and slot must already lie within the target table, or this throws an index
        // exception.
        samples[index][key.getSlot()] = sample;
        return null;
    }

    /**
     * Callable method to start the sample storing task.
     */
    @Override
    public Object call() throws Exception {
        return runStore();
    }

}
