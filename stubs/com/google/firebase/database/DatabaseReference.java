// Replacement of Firebase Realtime Database (the remote config the splash reads), which can't be
// had here. It reads the whole tree from a JSON file named by the system property
// "remote.config.file"; with no file set, or one that can't be read, listeners get onCancelled
// and the program's own defaults apply.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/** A reference to one place in the tree: the root from FirebaseDatabase, deeper ones from child(). */
public class DatabaseReference {

    public static final String FILE_SETTING = "remote.config.file";

    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(name);
        return new DatabaseReference(childPath);
    }

    /** Reads the tree now and hands this place of it (empty when absent) or the error to listener. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        String file = System.getProperty(FILE_SETTING);
        if (file == null || file.isEmpty()) {
            listener.onCancelled(new DatabaseError());
            return;
        }
        JsonElement node;
        try (Reader reader = new FileReader(file)) {
            node = JsonParser.parseReader(reader);
        } catch (Exception e) {
            listener.onCancelled(new DatabaseError());
            return;
        }
        for (String name : path) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(name) : null;
        }
        listener.onDataChange(new DataSnapshot(node));
    }
}
