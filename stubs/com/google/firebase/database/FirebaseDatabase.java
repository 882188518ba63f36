// Stand-in for Firebase Realtime Database: one in-memory tree per JVM, listeners called on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Keeps one in-memory tree per JVM, with no server, offline persistence or FirebaseApp setup,
 * unlike Firebase.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    /** The tree: unmodifiable sorted maps whose leaves are String, Long, Double or Boolean; null when empty. */
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.emptyList());
    }

    /** Empties the tree and drops every listener. */
    public static synchronized void reset() {
        root = null;
        registrations.clear();
    }

    /** Registers a listener and replays the data at its path: one value event, or one child-added per child. */
    static synchronized void listen(List<String> path, ValueEventListener valueListener, ChildEventListener childListener) {
        Registration registration = new Registration(path, valueListener, childListener);
        registrations.add(registration);
        registration.deliver(null, get(root, path));
    }

    /** Drops the listener's registrations at the path, as removeEventListener does. */
    static synchronized void unlisten(List<String> path, Object listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.path.equals(path) && (registration.valueListener == listener || registration.childListener == listener)) {
                registration.removed = true;
                registrations.remove(registration);
            }
        }
    }

    /** Replaces the value at the path (null removes it), then posts the events of every listener it changed. */
    static synchronized void write(List<String> path, Object value) {
        Object before = root;
        root = put(before, path, 0, normalize(value));
        for (Registration registration : registrations) {
            Object old = get(before, registration.path);
            Object now = get(root, registration.path);
            if (!Objects.equals(old, now)) {
                registration.deliver(old, now);
            }
        }
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                map.put((String) entry.getKey(), entry.getValue());
            }
        }
        String key = path.get(depth);
        Object child = put(map.get(key), path, depth + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : Collections.unmodifiableMap(map);
    }

    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    // Keys are kept as given, unlike Firebase, which rejects keys containing . # $
                    // [ ] or /.
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : Collections.unmodifiableMap(map);
        }
        // Lists and other objects are refused here, unlike Firebase, which stores Lists and maps
        // Java bean properties.
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        /** Set once removed: events already posted are then not delivered. */
        volatile boolean removed;

        Registration(List<String> path, ValueEventListener valueListener, ChildEventListener childListener) {
            this.path = path;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        void post(Runnable event) {
            FirebaseDatabase.post(() -> {
                if (!removed) {
                    event.run();
                }
            });
        }

        /** Posts this listener's events for its data going from before to after: its new value, or each child added, changed or removed. */
        void deliver(Object before, Object after) {
            String key = path.isEmpty() ? null : path.get(path.size() - 1);
            if (valueListener != null) {
                DataSnapshot snapshot = new DataSnapshot(key, after);
                post(() -> valueListener.onDataChange(snapshot));
                return;
            }
            Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : Collections.emptyMap();
            Map<?, ?> now = after instanceof Map ? (Map<?, ?>) after : Collections.emptyMap();
            for (Map.Entry<?, ?> entry : old.entrySet()) {
                if (!now.containsKey(entry.getKey())) {
                    DataSnapshot snapshot = new DataSnapshot((String) entry.getKey(), entry.getValue());
                    post(() -> childListener.onChildRemoved(snapshot));
                }
            }
            String previous = null;
            // Children come in plain string order, so previousChildName can differ from Firebase,
            // which sorts integer-like keys numerically first.
            for (Map.Entry<?, ?> entry : now.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot((String) entry.getKey(), entry.getValue());
                String previousKey = previous;
                if (!old.containsKey(entry.getKey())) {
                    post(() -> childListener.onChildAdded(snapshot, previousKey));
                } else if (!Objects.equals(old.get(entry.getKey()), entry.getValue())) {
                    post(() -> childListener.onChildChanged(snapshot, previousKey));
                }
                previous = (String) entry.getKey();
            }
        }
    }
}
