package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Realtime Database location (see FirebaseDatabase).
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null);
    }

    static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * No key check here; the SDK throws on path characters . # $ [ ], while this accepts any.
     */
    public DatabaseReference child(String pathString) {
        List<String> child = new ArrayList<>(path);
        child.addAll(keys(pathString));
        return new DatabaseReference(database, child);
    }

    public void setValue(Object value) {
        database.update(path, Collections.singletonMap("", value));
    }

    public void updateChildren(Map<String, Object> update) {
        database.update(path, update);
    }
}
