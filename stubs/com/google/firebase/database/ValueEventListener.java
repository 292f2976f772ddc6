// Part of the replacement of Firebase Realtime Database (see DatabaseReference): the listener of a
// place in the tree.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
