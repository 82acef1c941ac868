// Stand-in for the Firebase Realtime Database ServerValue: TIMESTAMP is a placeholder that the
// in-memory database of FirebaseDatabase replaces by the time of the write, in milliseconds.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {

    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
