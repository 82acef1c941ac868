// Stand-in for the Firebase Realtime Database Query: a location plus limitToLast / endAt filters
// (children in key order) to which child and value listeners are added and removed. Part of the
// in-memory database of FirebaseDatabase.
package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

/**
 * Has no orderByChild, orderByValue, startAt, equalTo or limitToFirst, which the real Query
 * offers.
 */
public class Query {

    final FirebaseDatabase database;
    final String[] path;
    private final int limitLast;
    private final boolean hasEnd;
    private final String endValue;
    private final String endKey;

    Query(FirebaseDatabase database, String[] path) {
        this(database, path, 0, false, null, null);
    }

    private Query(FirebaseDatabase database, String[] path, int limitLast, boolean hasEnd, String endValue, String endKey) {
        this.database = database;
        this.path = path;
        this.limitLast = limitLast;
        this.hasEnd = hasEnd;
        this.endValue = endValue;
        this.endKey = endKey;
    }

    /** Only the last limit children (in key order). */
    public Query limitToLast(int limit) {
        if (limit <= 0) throw new IllegalArgumentException("Limit must be a positive integer!");
        // A second limitToLast replaces the first here, while the real Query throws
        // IllegalArgumentException when a limit is already set.
        return new Query(database, path, limit, hasEnd, endValue, endKey);
    }

    /**
     * Children up to (value, key) in the default ordering. No child here has a priority, so they all
     * rank as null priority: with a null value only the children whose key is at most key are kept,
     * with any other value all of them are.
     */
    public Query endAt(String value, String key) {
        return new Query(database, path, limitLast, true, value, key);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(this, listener);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueListener(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addValueListener(this, listener, true);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(this, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    /** What this query sees of the tree: the node at its location, its children filtered. */
    Object view(Object root) {
        Object node = FirebaseDatabase.nodeAt(root, path);
        if (!(node instanceof Map) || (limitLast == 0 && !hasEnd)) return node;
        TreeMap<String, Object> children = (TreeMap<String, Object>) node;
        if (hasEnd && endValue == null && endKey != null) children = new TreeMap<>(children.headMap(endKey, true));
        if (limitLast > 0 && children.size() > limitLast) {
            children = new TreeMap<>(children.tailMap(children.descendingKeySet().toArray(new String[0])[limitLast - 1], true));
        }
        return children.isEmpty() ? null : children;
    }
}
