// Stand-in for the Firebase Realtime Database DataSnapshot: an unchanging view of the data at one
// location of the in-memory database, read as plain values or filled into the app's beans.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Has no getRef, getPriority or hasChildren, which the real DataSnapshot has.
 */
public class DataSnapshot {

    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    /** The data as Map, String, Long, Double or Boolean; null when there is none. */
    public Object getValue() {
        return Values.plain(node);
    }

    /** The data converted to valueType: a boxed or primitive type, String or a bean. */
    public <T> T getValue(Class<T> valueType) {
        return (T) Values.convert(node, valueType);
    }

    public DataSnapshot child(String path) {
        String[] segments = FirebaseDatabase.split(path);
        return new DataSnapshot(FirebaseDatabase.lastKey(segments), FirebaseDatabase.nodeAt(node, segments));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }
}
