package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Map;

/**
 * Stand-in for the realtime database SDK (not served here; see {@link FirebaseDatabase}): one
 * location in the tree, to read from, write to or go below.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, 0, 0);
    }

    /**
     * The location below this one (the path may hold several names joined by "/").
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * A new child under a key made from the current time, so keys sort in the order they were made.
     */
    public DatabaseReference push() {
        return child(FirebaseDatabase.pushId());
    }

    /**
     * The last name of the path, or null for the root.
     */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Replaces the value here (a map, bean, string, number or boolean; null removes it).
     */
    public Task<Void> setValue(Object value) {
        return database.write("PUT", path, value);
    }

    /**
     * Replaces only the named children here; the others stay.
     */
    public Task<Void> updateChildren(Map<String, Object> update) {
        return database.write("PATCH", path, update);
    }
}
