package unnamed;

/**
 * The slot of a track within its sound, the key a {@link SampleStoreTask} stores it under.
 */
public class TrackIndex {
    private final int slot;

    /**
     * Slots from SoundStore.decode run from 0 to 9, matching its ten-slot rows.
     */
    public TrackIndex(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }
}
