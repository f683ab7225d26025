package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Realtime Database query (see FirebaseDatabase). Children come by key (integer
 * keys first, by number) unless ordered by a child's value: missing first, then false, true,
 * numbers, strings and objects, ties by key. equalTo keeps the children whose ordered value is that
 * string.
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final String equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderBy, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, equalTo);
    }

    public Query orderByKey() {
        return new Query(database, path, null, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    /** Stops the listener wherever it was added at this query's location. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    DataSnapshot snapshot() {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        JsonElement value = database.read(path);
        if (value == null || !value.isJsonObject()) {
            return new DataSnapshot(key, value);
        }
        List<Map.Entry<String, JsonElement>> children = new ArrayList<>(value.getAsJsonObject().entrySet());
        children.sort(new Comparator<Map.Entry<String, JsonElement>>() {
            @Override
            public int compare(Map.Entry<String, JsonElement> a, Map.Entry<String, JsonElement> b) {
                int order = orderBy == null ? 0 : compareValues(orderedValue(a), orderedValue(b));
                return order != 0 ? order : compareKeys(a.getKey(), b.getKey());
            }
        });
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> child : children) {
            JsonElement ordered = orderedValue(child);
            if (equalTo == null || (ordered != null && ordered.isJsonPrimitive()
                    && ordered.getAsJsonPrimitive().isString() && equalTo.equals(ordered.getAsString()))) {
                result.add(child.getKey(), child.getValue());
            }
        }
        // A filter that keeps nothing still yields an empty object here, so getValue builds an
        // empty instance; the SDK's snapshot would have no value and give null.
        return new DataSnapshot(key, result);
    }

    /** The value a child is ordered by: its key when ordered by key, else the named child's value. */
    private JsonElement orderedValue(Map.Entry<String, JsonElement> child) {
        if (orderBy == null) {
            return FirebaseDatabase.gson.toJsonTree(child.getKey());
        }
        JsonElement value = child.getValue();
        for (String key : DatabaseReference.keys(orderBy)) {
            value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(key) : null;
        }
        return value;
    }

    private static int rank(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (value.isJsonObject()) {
            return 5;
        }
        if (value.getAsJsonPrimitive().isBoolean()) {
            return value.getAsBoolean() ? 2 : 1;
        }
        return value.getAsJsonPrimitive().isNumber() ? 3 : 4;
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        int rank = rank(a);
        if (rank != rank(b)) {
            return Integer.compare(rank, rank(b));
        }
        if (rank == 3) {
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        }
        return rank == 4 ? a.getAsString().compareTo(b.getAsString()) : 0;
    }

    private static int compareKeys(String a, String b) {
        Long x = integer(a);
        Long y = integer(b);
        if (x != null && y != null) {
            return Long.compare(x, y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    private static Long integer(String key) {
        return key.matches("0|-?[1-9][0-9]{0,9}") && Math.abs(Long.parseLong(key)) <= Integer.MAX_VALUE
                ? Long.valueOf(key) : null;
    }
}
