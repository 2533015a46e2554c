package unnamed;

import java.util.concurrent.Callable;

/**
 * Wraps a decode of one sound id so it can run on an executor; the store must tolerate being
 * called from another thread.
 */
public class DecodeTask implements Callable {

    private final SoundStore store;
    private final Buffer buffer;
    private final int id;

    /**
     * Constructs a new instance of {@link DecodeTask}.
     *
     * @param store The sound store that holds the sounds.
     * @param buffer The buffer containing the raw sound data.
     * @param id The sound id.
     */
    public DecodeTask(SoundStore store, Buffer buffer, int id) {
        this.store = store;
        this.buffer = buffer;
        this.id = id;
    }

    /**
     * Starts the decode task for parsing the raw sound data.
     */
    public Void runDecode() {
        store.decode(buffer, id);
        return null;
    }

    /**
     * Calls on the parsing method.
     */
    @Override
    public Object call() throws Exception {
        return runDecode();
    }

}
