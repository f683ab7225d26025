package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database, which is not served here: one in-memory JSON tree
 * per process, which starts from the export file that the system property "firebase.database"
 * names, else empty. Objects are kept by their fields (Gson maps them both ways), lists as children
 * "0", "1", …; writing null removes a node. Listeners are called back on the main looper with their
 * query's snapshot, at once and after each write that changes what they see, until they are
 * removed; single-value listeners only at once.
 */
public class FirebaseDatabase {

    static final Gson gson = new Gson();

    private static FirebaseDatabase instance;

    private JsonElement root = new JsonObject();
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase(String file) {
        if (file != null) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                update(Collections.<String>emptyList(), Collections.<String, Object>singletonMap("", new JsonParser().parse(reader)));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(System.getProperty("firebase.database"));
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** A copy of the node at path, null when there is none. */
    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node == null ? null : node.deepCopy();
    }

    /** Writes each value at path/key, then calls back the listeners. */
    synchronized void update(List<String> path, Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            List<String> target = new ArrayList<>(path);
            target.addAll(DatabaseReference.keys(entry.getKey()));
            put(target, normalize(gson.toJsonTree(entry.getValue())));
        }
        for (Registration registration : registrations) {
            post(registration);
        }
    }

    private void put(List<String> path, JsonElement value) {
        if (path.isEmpty()) {
            root = value == null ? new JsonObject() : value;
            return;
        }
        if (!root.isJsonObject()) {
            root = new JsonObject();
        }
        JsonObject parent = root.getAsJsonObject();
        for (String key : path.subList(0, path.size() - 1)) {
            JsonElement child = parent.get(key);
            if (child == null || !child.isJsonObject()) {
                if (value == null) {
                    return;
                }
                child = new JsonObject();
                parent.add(key, child);
            }
            parent = child.getAsJsonObject();
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            parent.remove(last);
        } else {
            parent.add(last, value);
        }
    }

    /** Lists become objects keyed "0", "1", …, ServerValue.TIMESTAMP the time, empty nodes null. */
    private static JsonElement normalize(JsonElement value) {
        JsonObject result = new JsonObject();
        if (value.isJsonArray()) {
            for (int i = 0; i < value.getAsJsonArray().size(); i++) {
                JsonElement child = normalize(value.getAsJsonArray().get(i));
                if (child != null) {
                    result.add(String.valueOf(i), child);
                }
            }
        } else if (value.isJsonObject()) {
            if (value.getAsJsonObject().has(".sv")) {
                return new JsonPrimitive(System.currentTimeMillis());
            }
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                JsonElement child = normalize(entry.getValue());
                if (child != null) {
                    result.add(entry.getKey(), child);
                }
            }
        } else {
            return value.isJsonNull() ? null : value;
        }
        return result.size() == 0 ? null : result;
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener, once);
        registrations.add(registration);
        post(registration);
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            if (registrations.get(i).listener == listener && registrations.get(i).query.path.equals(path)) {
                registrations.remove(i);
            }
        }
    }

    /** Calls the listener back on the main looper, unless its snapshot is the one it last got. */
    private void post(final Registration registration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseDatabase.this) {
                    if (!registrations.contains(registration)) {
                        return;
                    }
                    if (registration.once) {
                        registrations.remove(registration);
                    }
                }
                DataSnapshot snapshot = registration.query.snapshot();
                String seen = gson.toJson(snapshot.value);
                if (!seen.equals(registration.seen)) {
                    registration.seen = seen;
                    registration.listener.onDataChange(snapshot);
                }
            }
        });
    }

    private static class Registration {

        final Query query;
        final ValueEventListener listener;
        final boolean once;
        String seen;

        Registration(Query query, ValueEventListener listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }
}
