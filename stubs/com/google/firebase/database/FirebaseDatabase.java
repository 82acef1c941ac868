// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which no
// registry serves and whose servers can't be had here: one process-wide in-memory tree database.
// Writes replace ServerValue.TIMESTAMP by the current time; listeners get the current data first,
// then every change under their location, always posted on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The whole tree: null, a leaf, or a sorted map. Nodes are never changed, only replaced. */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    /**
     * Needs no FirebaseApp here; the real getInstance throws IllegalStateException when no default
     * app is initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** The data lives in memory for the life of the process; there is no disk cache to enable. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    /**
     * Does no path check; the real client throws for paths holding '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static String[] split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) if (!segment.isEmpty()) segments.add(segment);
        return segments.toArray(new String[0]);
    }

    static String[] join(String[] base, String[] more) {
        String[] path = new String[base.length + more.length];
        System.arraycopy(base, 0, path, 0, base.length);
        System.arraycopy(more, 0, path, base.length, more.length);
        return path;
    }

    static String lastKey(String[] path) {
        return path.length == 0 ? null : path[path.length - 1];
    }

    static Object nodeAt(Object node, String[] path) {
        for (String segment : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    /** A copy of node with value put at path (copy-on-write: untouched subtrees are shared). */
    private static Object with(Object node, String[] path, int depth, Object value) {
        if (depth == path.length) return value;
        java.util.TreeMap<String, Object> map = Values.newMap(node);
        Object child = with(map.get(path[depth]), path, depth + 1, value);
        if (child == null) map.remove(path[depth]);
        else map.put(path[depth], child);
        return map.isEmpty() ? null : map;
    }

    /** Applies every (absolute path, value) pair as one write, then notifies the listeners. */
    void write(Map<String[], Object> values, final DatabaseReference.CompletionListener listener, final DatabaseReference ref) {
        synchronized (this) {
            long now = System.currentTimeMillis();
            for (Map.Entry<String[], Object> e : values.entrySet()) {
                root = with(root, e.getKey(), 0, Values.toNode(e.getValue(), now));
            }
            for (Registration registration : registrations) {
                Object view = registration.query.view(root);
                if (view != registration.last) registration.dispatch(view);
            }
        }
        // Completes at once with no error, where the real client waits for the server to
        // acknowledge the write.
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(null, ref);
                }
            });
        }
    }

    synchronized void addChildListener(Query query, ChildEventListener listener) {
        Registration registration = new Registration(query, listener, null);
        registrations.add(registration);
        registration.dispatch(query.view(root));
    }

    synchronized void addValueListener(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, null, listener);
        registration.once = once;
        if (!once) registrations.add(registration);
        registration.dispatch(query.view(root));
    }

    synchronized void removeListener(Query query, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if ((registration.child == listener || registration.value == listener)
                    && java.util.Arrays.equals(registration.query.path, query.path)) {
                registration.active = false;
                registrations.remove(i);
            }
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** One listener at one query; last is the data it was last told about. */
    private static final class Registration {
        final Query query;
        final ChildEventListener child;
        final ValueEventListener value;
        Object last;
        boolean started;
        boolean active = true;
        boolean once;

        Registration(Query query, ChildEventListener child, ValueEventListener value) {
            this.query = query;
            this.child = child;
            this.value = value;
        }

        /** Posts the events that take the listener from last to view (all of view the first time). */
        void dispatch(Object view) {
            Object old = last;
            boolean first = !started;
            last = view;
            started = true;
            if (value != null) {
                if (!first && Objects.equals(old, view)) return;
                final DataSnapshot snapshot = new DataSnapshot(lastKey(query.path), view);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (!active) return;
                        if (once) active = false;
                        value.onDataChange(snapshot);
                    }
                });
                return;
            }
            Map<String, Object> before = old instanceof Map ? (Map<String, Object>) old : Values.newMap(null);
            Map<String, Object> after = view instanceof Map ? (Map<String, Object>) view : Values.newMap(null);
            for (Map.Entry<String, Object> e : before.entrySet()) {
                if (!after.containsKey(e.getKey())) {
                    final DataSnapshot removed = new DataSnapshot(e.getKey(), e.getValue());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (active) child.onChildRemoved(removed);
                        }
                    });
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> e : after.entrySet()) {
                final boolean added = !before.containsKey(e.getKey());
                if (added || !Objects.equals(before.get(e.getKey()), e.getValue())) {
                    final DataSnapshot snapshot = new DataSnapshot(e.getKey(), e.getValue());
                    final String previousKey = previous;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!active) return;
                            if (added) child.onChildAdded(snapshot, previousKey);
                            else child.onChildChanged(snapshot, previousKey);
                        }
                    });
                }
                previous = e.getKey();
            }
        }
    }
}
