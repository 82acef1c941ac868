// Stand-in for the Firebase Realtime Database ValueEventListener: told of the data at a query,
// then again after each change there (main thread).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
