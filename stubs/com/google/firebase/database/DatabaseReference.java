// Stand-in for the realtime database (not served here): an in-memory tree of children. child(name)
// is a child reference, limitToLast(n) the query for its last n children, addChildEventListener /
// removeEventListener add and remove a child listener, push() makes a reference under a new
// time-ordered key, and setValue(value) stores it there and tells every listener watching its parent.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DatabaseReference {
    private static final class Store {
        final Map<String, LinkedHashMap<String, Map<String, ?>>> children = new HashMap<>();
        final Map<String, List<ChildEventListener>> watches = new HashMap<>();
        long pushes;
    }

    private final Store store;
    private final String parent;
    private final String key;
    private final int limit;

    /** A new, empty database; this is its root. */
    public DatabaseReference() {
        this(new Store(), null, "", 0);
    }

    private DatabaseReference(Store store, String parent, String key, int limit) {
        this.store = store;
        this.parent = parent;
        this.key = key;
        this.limit = limit;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(store, path(), name, 0);
    }

    public DatabaseReference limitToLast(int last) {
        return new DatabaseReference(store, parent, key, last);
    }

    /** Adds the listener; it is told of the children already stored, oldest first. */
    public void addChildEventListener(ChildEventListener listener) {
        synchronized (store) {
            store.watches.computeIfAbsent(path(), p -> new ArrayList<>()).add(listener);
            List<Map.Entry<String, Map<String, ?>>> stored = new ArrayList<>(children(path()).entrySet());
            int from = limit > 0 ? Math.max(0, stored.size() - limit) : 0;
            String previous = null;
            for (Map.Entry<String, Map<String, ?>> child : stored.subList(from, stored.size())) {
                listener.onChildAdded(new DataSnapshot(child.getKey(), child.getValue()), previous);
                previous = child.getKey();
            }
        }
    }

    public void removeEventListener(ChildEventListener listener) {
        synchronized (store) {
            List<ChildEventListener> watching = store.watches.get(path());
            if (watching != null) {
                watching.removeIf(watcher -> watcher == listener);
            }
        }
    }

    /** A reference to a new child under a time-ordered key; it holds nothing until setValue. */
    public DatabaseReference push() {
        synchronized (store) {
            return child(String.format("%013d-%06d", System.currentTimeMillis(), ++store.pushes));
        }
    }

    /** Stores value as this child of its parent and tells the parent's listeners of it. */
    public void setValue(Map<String, ?> value) {
        synchronized (store) {
            LinkedHashMap<String, Map<String, ?>> siblings = children(parent);
            String previous = null;
            for (String sibling : siblings.keySet()) {
                previous = sibling;
            }
            siblings.put(key, new LinkedHashMap<>(value));
            for (ChildEventListener listener : new ArrayList<>(store.watches.getOrDefault(parent, new ArrayList<>()))) {
                listener.onChildAdded(new DataSnapshot(key, siblings.get(key)), previous);
            }
        }
    }

    private String path() {
        return parent == null ? "" : parent + "/" + key;
    }

    private LinkedHashMap<String, Map<String, ?>> children(String path) {
        return store.children.computeIfAbsent(path, p -> new LinkedHashMap<>());
    }
}
