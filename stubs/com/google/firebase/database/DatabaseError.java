// Part of the replacement of Firebase Realtime Database (see DatabaseReference): the tree could
// not be read.
package com.google.firebase.database;

public class DatabaseError {
}
