package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps up to capacity definitions by id; when full, the least recently used entry goes.
 */
public class NodeCache {
    private final Map<Integer, Definition> entries;

    public NodeCache(int capacity) {
        // Access order puts each entry read or written last, so the eldest is the least recently used.
        entries = new LinkedHashMap<Integer, Definition>(16, 0.75F, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Integer, Definition> eldest) {
                return size() > capacity;
            }
        };
    }

    public Definition get(int id) {
        return entries.get(id);
    }

    public void put(Definition definition, int id) {
        entries.put(id, definition);
    }

    public void clear() {
        entries.clear();
    }
}
