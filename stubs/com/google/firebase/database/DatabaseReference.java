// Stand-in for the Firebase Realtime Database DatabaseReference: a location in the in-memory
// database of FirebaseDatabase, with child paths, time-ordered push keys, setValue and multi-path
// updateChildren, and the CompletionListener told when a write is done.
package com.google.firebase.database;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    /** 64 characters in ASCII order, so that keys made of them sort like the numbers they encode. */
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastSuffix = new int[12];

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, String[] path) {
        super(database, path);
    }

    /** The reference at a relative path; path may hold several segments separated by '/'. */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.join(path, FirebaseDatabase.split(pathString)));
    }

    /**
     * A child with a new key: 8 characters of the time in milliseconds, then 12 random characters
     * that are counted up instead when two keys fall in the same millisecond, so keys sort in the
     * order they were made.
     */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = lastSuffix.length - 1;
            while (i >= 0 && lastSuffix[i] == 63) lastSuffix[i--] = 0;
            if (i >= 0) lastSuffix[i]++;
        } else {
            lastPushTime = now;
            for (int i = 0; i < lastSuffix.length; i++) lastSuffix[i] = RANDOM.nextInt(64);
        }
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        for (int i = 0; i < lastSuffix.length; i++) key[8 + i] = PUSH_CHARS.charAt(lastSuffix[i]);
        return new String(key);
    }

    /** The last segment of the path; null for the root. */
    public String getKey() {
        return FirebaseDatabase.lastKey(path);
    }

    /** Replaces the data here (null removes it). */
    public void setValue(Object value) {
        Map<String[], Object> values = new LinkedHashMap<>();
        values.put(path, value);
        // Values.toNode refuses beans and Lists with IllegalArgumentException, while the real
        // setValue serializes both. This stub returns void, not the real Task, and has no
        // CompletionListener overload.
        database.write(values, null, this);
    }

    /** Writes each value at its path relative to this location, all in one write. */
    public void updateChildren(Map<String, Object> update) {
        updateChildren(update, null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        Map<String[], Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            // Overlapping paths such as a and a/b are written one after another in map order,
            // while the real client rejects such an update.
            values.put(FirebaseDatabase.join(path, FirebaseDatabase.split(e.getKey())), e.getValue());
        }
        database.write(values, listener, this);
    }

    /** Everything is held in memory already, so there is nothing more to keep synced. */
    public void keepSynced(boolean keepSynced) {
    }
}
