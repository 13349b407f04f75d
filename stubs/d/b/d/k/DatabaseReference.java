// Stand-in for the realtime database (not served here): an in-memory tree of children. a(String)
// is a child reference, a(int) the query for its last N children, a(listener) / b(listener) add and
// remove a child listener, push(value) adds a child and tells every listener watching that place.
package d.b.d.k;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DatabaseReference {
    private static final class Store {
        final Map<String, LinkedHashMap<String, Map<String, ?>>> children = new HashMap<>();
        final Map<String, List<a>> watches = new HashMap<>();
        long pushes;
    }

    private final Store store;
    private final String path;
    private final int limit;

    /** A new, empty database; this is its root. */
    public DatabaseReference() {
        this(new Store(), "", 0);
    }

    private DatabaseReference(Store store, String path, int limit) {
        this.store = store;
        this.path = path;
        this.limit = limit;
    }

    public DatabaseReference a(String child) {
        return new DatabaseReference(store, path + "/" + child, 0);
    }

    public DatabaseReference a(int last) {
        return new DatabaseReference(store, path, last);
    }

    /** Adds the listener; it is told of the children already stored, oldest first. */
    public synchronized void a(a listener) {
        store.watches.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
        List<Map.Entry<String, Map<String, ?>>> stored = new ArrayList<>(children().entrySet());
        int from = limit > 0 ? Math.max(0, stored.size() - limit) : 0;
        String previous = null;
        for (Map.Entry<String, Map<String, ?>> child : stored.subList(from, stored.size())) {
            listener.b(new b_2(child.getKey(), child.getValue()), previous);
            previous = child.getKey();
        }
    }

    public synchronized void b(a listener) {
        List<a> watching = store.watches.get(path);
        if (watching != null) {
            watching.removeIf(watcher -> watcher == listener);
        }
    }

    /** Adds value as a new child under a time-ordered key and returns that key. */
    public synchronized String push(Map<String, ?> value) {
        LinkedHashMap<String, Map<String, ?>> children = children();
        String previous = null;
        for (String key : children.keySet()) {
            previous = key;
        }
        String key = String.format("%013d-%06d", System.currentTimeMillis(), ++store.pushes);
        children.put(key, new LinkedHashMap<>(value));
        for (a listener : new ArrayList<>(store.watches.getOrDefault(path, new ArrayList<>()))) {
            listener.b(new b_2(key, children.get(key)), previous);
        }
        return key;
    }

    private LinkedHashMap<String, Map<String, ?>> children() {
        return store.children.computeIfAbsent(path, p -> new LinkedHashMap<>());
    }
}
